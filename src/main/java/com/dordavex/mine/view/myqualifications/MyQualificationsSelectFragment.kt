/*
 * Shows the choice between personal and enterprise verification and reports the choice to the
 * host. Each of the two rows is throttled to one click per second and calls Callback.nextFragment,
 * with 1 for personal and 2 for enterprise. Clicks do nothing until setCallback has been called.
 */
package com.dordavex.mine.view.myqualifications

import android.os.Bundle
import android.view.View

import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsSelectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.mm_f_my_qualifications_select.*

/**
 *
 *      我的认证-选择个人或企业认证Fragment
 *
 */
class MyQualificationsSelectFragment : BaseFragment<MyQualificationsSelectContract.Presenter>(),
        MyQualificationsSelectContract.View {

    private val cd = CompositeDisposable()
    private var mCallback: Callback? = null
    private val mModel: CompanyCarrierDetailModel? by lazy {
        arguments?.getParcelable<CompanyCarrierDetailModel>("model")
    }

    companion object {
        @JvmStatic
        fun newInstance(model: CompanyCarrierDetailModel?) = MyQualificationsSelectFragment().apply {
            // Arguments are set only for a non-null model, so mModel then reads null.
            model?.let {
                val args = Bundle()
                args.putParcelable("model", model)
                arguments = args
            }
        }
    }

    override fun initView(view: View) {
        // Subscriptions are made in initView and cleared in onDestroyView, so each view gets its
        // own pair.
        cd.add(mPersonalLl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            mCallback?.nextFragment(1)
        })
        cd.add(mEnterpriseLl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            mCallback?.nextFragment(2)
        })
    }

    override fun getLayoutId() = R.layout.mm_f_my_qualifications_select

    override fun onDestroyView() {
        super.onDestroyView()
        // clear keeps the composite usable for subscriptions added when the view is created again.
        if (!cd.isDisposed) {
            cd.clear()
        }
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    interface Callback {
        /**
         * Receives 1 or 2, exactly as sent by the two row handlers.
         */
        fun nextFragment(nextType: Int)
    }

}
