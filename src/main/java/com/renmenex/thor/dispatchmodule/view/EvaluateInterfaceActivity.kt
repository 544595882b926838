/*
 * Shows the demand order rating screen. Callers launch it for a result through one of the
 * starActivity helpers, which pack id, customNumber, leNumber and the request code into the
 * intent. Lazy properties read those extras back. initView creates the presenter, fills the two
 * number labels and wires the confirm button. A tap on that button sends the request code, id,
 * chosen star count and typed text to the presenter's netEnsure.
 */
package com.renmenex.thor.dispatchmodule.view

import android.annotation.SuppressLint
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import com.renmenex.thor.dispatchmodule.R
import com.renmenex.thor.dispatchmodule.contract.EvaluateInterfaceContract
import com.renmenex.thor.dispatchmodule.presenter.EvaluateInterfacePresenter
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.dm_a_evaluate_interface.*

/**
 *    评价页面
 */
class EvaluateInterfaceActivity : BaseActivity<EvaluateInterfacePresenter>(), EvaluateInterfaceContract.View {

    // Both helpers put the same four extras and start for a result with requestCode. They differ
    // only in whether an activity or a fragment receives the result.
    companion object {
        @JvmStatic
        fun starActivity(activity: AppCompatActivity, id: String, customNumber: String, leNumber: String, requestCode: Int) {
            val intent = Intent(activity, EvaluateInterfaceActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("customNumber", customNumber)
            intent.putExtra("leNumber", leNumber)
            intent.putExtra("requestCode", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun starActivity(fragment: Fragment, id: String, customNumber: String, leNumber: String, requestCode: Int) {
            val intent = Intent(fragment.context, EvaluateInterfaceActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("customNumber", customNumber)
            intent.putExtra("leNumber", leNumber)
            intent.putExtra("requestCode", requestCode)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    // Keys must match those written by starActivity; a missing requestCode reads as 0.
    private val requestCode by lazy { intent.getIntExtra("requestCode", 0) }
    // A missing id becomes an empty string, while the two numbers below stay nullable.
    private val mId by lazy {
        intent.getStringExtra("id") ?: ""
    }
    private val mCustomNumber by lazy {
        intent.getStringExtra("customNumber")
    }
    private val mLeNumber by lazy {
        intent.getStringExtra("leNumber")
    }

    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.setTitle("需求单评价")
    }

    override fun getContentView() = R.layout.dm_a_evaluate_interface

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter = EvaluateInterfacePresenter(this)
        // A null or empty customer number shows a placeholder instead of a bare label.
        mCustomNumberTv.text =
            if (mCustomNumber.isNullOrEmpty()) "暂无客单号" else "客单号：${mCustomNumber}"

        mLeNumberTv.text = "乐橘单号：$mLeNumber"

        // throttleFirst keeps only the first tap in each one-second window, so rapid taps send one
        // request. The subscription is passed to addDisposable.
        addDisposable(
            mEnsureTv.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {

                    // Stars and text are read at tap time, so the current selection and input are
                    // what get sent.
                    mPresenter?.netEnsure(
                        requestCode,
                        mId,
                        mRb.getNowSelectStar(),
                        mEt.text.toString()
                    )
                }
        )
    }
}
