/*
 * Handles the payment-confirmation step of an account check. getAccountDetail loads the account
 * detail and opens the next-step dialog only while the daily change count is below 4. net loads
 * hint text for the confirmation page. ensureNet checks the entered amount locally before sending
 * it to confirmAccountPayment. Every request shows progress, and each callback returns early if
 * mView is null before using it.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.mine_model.PaymentInfoModel
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise3of4Contract

class MyQualificationsEnterprise3of4Presenter (view: MyQualificationsEnterprise3of4Contract.View) :
        MyQualificationsEnterprise3of4Contract.Presenter(view) {
    override fun getAccountDetail() {
        if (mView == null) {
            return
        }
        mView!!.showProgress()
        subscribe(
                MineApi
                        .getInstance()
                        .accountDetail,
                object : CommonObserver<PublicAccountAuthDetailModel>(mView!!.context, false) {

                    public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                        if (mView == null) {
                            return
                        }
                        mView!!.dismissProgress()
                        ToastUtils.showToast(error.message)
                    }

                    public override fun onNext(value: PublicAccountAuthDetailModel) {
                        if (mView == null) {
                            return
                        }
                        // Progress is dismissed first, so both the limit toast and the dialog
                        // appear without a spinner.
                        mView!!.dismissProgress()
                        //首先，获取已经更改次数的信息。
                        val integer: Int = when {
                            // Empty changeTimes counts as 0; "4" or more gives the limit toast and
                            // the dialog is not shown, while "3" still opens it.
                            value.changeTimes.isEmpty() -> {
                                0
                            }
                            else -> {
                                value.changeTimes.toInt()
                            }
                        }
                        //然后判断已经更改次数是否等于大于4.
                        if (integer >= 4) {
                            //如果更改次数已经达到4次，直接提示，今天已经更改4次认证信息，请明天再试
                            ToastUtils.showToast("您今天已经更改4次信息，请明天再试！")
                        } else {
                            //我们弹选择对话框，即显示下一步弹出框
                            mView!!.showGotoNextStep(value)
                        }
                    }
                })
    }

    override fun ensureNet(number: String) {
        // Text that does not parse becomes 0.0, which the range check below rejects, so "" and
        // "abc" both get the toast.
        val numberDouble: Double = number.toDoubleOrNull() ?: 0.0
        // Only values strictly between 0 and 1 pass: 0.5 passes, while 0 and 1.0 fail. No
        // decimal-place limit is applied here, so 0.005 also passes.
        when (numberDouble <= 0 || numberDouble >= 1) {
            true -> {
                ToastUtils.showToast("请输入0.01~0.99之间的数字哟")
                return
            }
            else -> {}
        }
        if (mView == null) {
            return
        }
        mView!!.showProgress()
        subscribe(
                MineApi
                        .getInstance()
                        .confirmAccountPayment(number),
                object : CommonObserver<Any>(mView!!.context, false) {

                    public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                        if (mView == null) {
                            return
                        }
                        mView!!.dismissProgress()
                        ToastUtils.showToast(error.message)
                    }

                    public override fun onNext(value: Any) {
                        if (mView == null) {
                            return
                        }
                        mView!!.dismissProgress()
                        mView!!.success()
                    }
                })
    }

    /**
     * Loads the payment page info and passes it to refreshHint; progress is dismissed only after
     * the refresh.
     */
    override fun net() {
        if (mView == null) {
            return
        }
        mView!!.showProgress()
        subscribe(
                MineApi
                        .getInstance()
                        .confirmPaymentPageInfo,
                object : CommonObserver<PaymentInfoModel>(mView!!.context, false) {

                    public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                        if (mView == null) {
                            return
                        }
                        mView!!.dismissProgress()
                        ToastUtils.showToast(error.message)
                    }

                    public override fun onNext(value: PaymentInfoModel) {
                        if (mView == null) {
                            return
                        }
                        mView!!.refreshHint(value)
                        mView!!.dismissProgress()
                    }
                })
    }
}
