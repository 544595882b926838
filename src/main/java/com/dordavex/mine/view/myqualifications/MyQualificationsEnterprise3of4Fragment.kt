/*
 * Shows the third step of enterprise verification, where the user types an amount and submits it.
 * initView creates the presenter, fills the phone label from the "model" argument and asks the
 * presenter to load data, which comes back through refreshHint as styled hint text. The edit
 * view's callback mirrors the typed text into mNumberSb, and the confirm button passes that buffer
 * to ensureNet. The underlined link asks the presenter for account details, and showGotoNextStep
 * answers with a confirm popup whose confirm button sends the host back to step 2. The host must
 * call setCallback first, or success and the step-2 hand-off are silently dropped.
 */
package com.dordavex.mine.view.myqualifications

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.jakewharton.rxbinding3.view.clicks
import com.renmenex.thor.maxnumberet.MaxEditTextView
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.model.mine_model.PaymentInfoModel
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.bean.TextMoreStyle
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise3of4Contract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsEnterprise3of4Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.mm_f_my_qualifications_enterprise_3_of_4.*

/**
 *
 *      我的认证-企业(3/4)Fragment
 *
 */
class MyQualificationsEnterprise3of4Fragment : BaseFragment<MyQualificationsEnterprise3of4Contract.Presenter>(),
        MyQualificationsEnterprise3of4Contract.View {

    // Holds both click subscriptions and is exposed through getDisposable. It is cleared rather
    // than disposed in onDestroyView, so it can still accept subscriptions for a later view.
    private val cd = CompositeDisposable()
    private lateinit var commonAuthPopupWindow: CommonAuthPopupWindow
    private var mCallback: Callback? = null
    // Latest text reported by mEt, read only when the confirm button is clicked.
    private val mNumberSb = StringBuilder("")
    // Read from the arguments on first access and cached. It is null if the fragment was not built
    // through newInstance.
    private val mModel: CompanyCarrierDetailModel? by lazy {
        arguments?.getParcelable<CompanyCarrierDetailModel>("model")
    }

    companion object {
        @JvmStatic
        fun newInstance(model: CompanyCarrierDetailModel) = MyQualificationsEnterprise3of4Fragment().apply {
            val args = Bundle()
            args.putParcelable("model", model)
            arguments = args
        }
    }

    private fun closeKeyboard() {
        CommonUtils.closeKeyboard(mActivity, mEt)
    }

    private fun initEt() {
        mEt.setModule(2, 0.99, object : MaxEditTextView.ICall {
            override fun call(s: String) {
                // Each callback replaces the buffer instead of appending to it. For example,
                // reports of "0.5" and then "0.56" leave "0.56".
                mNumberSb.setLength(0)
                mNumberSb.append(s)
            }
        })
    }

    private fun showMore4Dialog(model: PublicAccountAuthDetailModel) {
        // Returns early while the popup is already visible, so repeated presenter results do not
        // show it twice.
        if (this::commonAuthPopupWindow.isInitialized && commonAuthPopupWindow.isShowing) return
        // The popup is built only on first use and reused afterwards.
        if (!this::commonAuthPopupWindow.isInitialized) {
            commonAuthPopupWindow = CommonAuthPopupWindow.create(
                    mActivity, 0, "更换对公账户信息",
                    "请注意：您当前更换账户信息后，需要重新认证对公账户信息，增加您的认证时间，您当天只能更换4次，确认更换？",
                    "确认更换", "取消", object : CommonAuthPopupWindow.OnSelectListener {
                override fun onConfirm() {
                    commonAuthPopupWindow.dismiss()
                    // The popup is dismissed before the host switches steps.
                    mCallback?.goto2of4Step(model)
                }

                override fun onCancel() {
                    commonAuthPopupWindow.dismiss()
                }
            }
            ).setAnchorView(mActivity.rootView)
                    .apply()
        }
        commonAuthPopupWindow.showAtLocation(mActivity.rootView, Gravity.CENTER, 0, 0)
    }

    override fun initView(view: View) {
        mPresenter = MyQualificationsEnterprise3of4Presenter(this)

        mOtherTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mOtherTv.paint.isAntiAlias = true

        initEt()

        // The !! throws if no model argument was supplied.
        mPhoneNumberTv.text = "手机号：${mModel!!.contactPhone}"

        // Runs only after mPresenter is assigned above, so the load request has a presenter to go
        // to.
        mPresenter.net()
    }

    override fun initEvent() {
        super.initEvent()
        // throttleFirst passes only the first click in each one-second window. The keyboard is
        // closed before the request is sent.
        cd.add(mOtherTv.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            closeKeyboard()
            mPresenter?.getAccountDetail()
        })
        cd.add(mEnsureBt.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            mPresenter?.let {
                closeKeyboard()
                // Sends whatever the buffer holds, which is empty if the user never typed. No
                // check is made here.
                val i = mNumberSb.toString()
                it.ensureNet(i)
            }
        })
    }

    override fun getLayoutId() = R.layout.mm_f_my_qualifications_enterprise_3_of_4

    override fun getDisposable() = cd

    override fun onDestroyView() {
        super.onDestroyView()
        if (!cd.isDisposed) {
            cd.clear()
        }
    }

    override fun refreshHint(t: PaymentInfoModel) {
        // Builds the hint from five segments that alternate between grey text and orange
        // highlights. The payment fields are inserted as they are.
        mHintTv.setMoreStyle(
                TextMoreStyle.builder("我司已于${t.payDate}给${t.revCompanyName}").setTextColor(Color.parseColor("#999999")).build(),
                TextMoreStyle.builder("尾号${t.recTailNumber}").setTextColor(Color.parseColor("#FF7721")).build(),
                TextMoreStyle.builder("的账户提交").setTextColor(Color.parseColor("#999999")).build(),
                TextMoreStyle.builder("一笔1元以下").setTextColor(Color.parseColor("#FF7721")).build(),
                TextMoreStyle.builder("的打款申请，预计到账时间${t.recDate}。准确输入到账金额后，您将通过企业认证。").setTextColor(Color.parseColor("#999999")).build()
        )
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    override fun showGotoNextStep(t: PublicAccountAuthDetailModel) {
        // A presenter result opens the confirm popup and does not switch steps directly.
        showMore4Dialog(t)
    }

    override fun success() {
        mCallback?.success()
    }

    // Implemented by the host to switch steps and to react when verification completes.
    interface Callback {
        fun goto2of4Step(t: PublicAccountAuthDetailModel)
        fun success()
    }
}
