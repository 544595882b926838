/*
 * Validates and submits a company bank card binding, and prefills the holder's name and identity
 * number. ensure checks the bank name, the branch and the card number in that order. It stops at
 * the first failure with a toast, before any progress is shown. Only when all three pass does it
 * call bindingCompanyBankCard. A successful bind opens ShowBankCardActivity, returns RESULT_OK to
 * the caller and finishes this screen. Failures in either request go through handleOnError.
 */
package com.dordavex.mine.presenter.mybankcard

import android.app.Activity
import com.dordavex.basemodule.api.BaseModuleApi
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.kotlin.encryptId
import com.dordavex.basemodule.utils.kotlin.verificationBankName
import com.dordavex.basemodule.utils.kotlin.verificationBankNumber
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.mybankcard.SubmitBankCardContract
import com.dordavex.mine.view.mybankcard.ShowBankCardActivity

class SubmitBankCardPresenter(view: SubmitBankCardContract.View) :
    SubmitBankCardContract.Presenter(view) {

    /**
     * Hides progress and toasts the error message, falling back to an empty string when none is
     * present.
     */
    private fun handleOnError(t: ExceptionEngine.ResponseThrowable?) {
        if (mView == null) {
            return
        }
        mView.dismissProgress()
        ToastUtils.showToast(t?.message ?: "")
    }

    override fun ensure(bankNameStr: String, openBankAccountStr: String, bankCardNumberStr: String) {
        if (mView == null) {
            return
        }

        if (!bankNameStr.verificationBankName()){
            ToastUtils.showToast("请选择开户行名称！")
            return
        }

        // The branch text is checked with the same verificationBankName rule as the bank name.
        if (!openBankAccountStr.verificationBankName()){
            ToastUtils.showToast("请输入正确的开户支行！")
            return
        }

        if (!bankCardNumberStr.verificationBankNumber()){
            ToastUtils.showToast("请输入正确的银行账号！")
            return
        }

        mView.showProgress()

        val companyBankCardInfoObbservable =
            MineApi.getInstance()
                .bindingCompanyBankCard(bankNameStr, openBankAccountStr, bankCardNumberStr)
        subscribe(
            companyBankCardInfoObbservable,
            object : CommonObserver<Any>(mView.context, false) {
                override fun onNext(t: Any) {
                    if (mView == null) {
                        return
                    }
                    ShowBankCardActivity.startActivity(mView.context)
                    // The result is set before finish so that the calling activity receives
                    // RESULT_OK.
                    mView.context.setResult(Activity.RESULT_OK)
                    mView.context.finish()
                    mView.dismissProgress()
                }

                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    handleOnError(t)
                }
            })
    }

    /**
     * Loads carrier status only to fill the name and identity fields. Progress stays up until
     * either onNext or handleOnError runs.
     */
    override fun getDetail() {
        if (mView == null) {
            return
        }

        mView.showProgress()

        val checkCarrierStatusObbservable =
            BaseModuleApi.getInstance()
                .checkCarrierStatus()
        subscribe(
            checkCarrierStatusObbservable,
            object : CommonObserver<CheckCarrierStatusModel>(mView.context, false) {
                override fun onNext(t: CheckCarrierStatusModel) {
                    if (mView == null) {
                        return
                    }
                    mView.setName(t.contactName)
                    // The identity number goes through encryptId before display, while the name is
                    // shown as received.
                    mView.setId(t.identityNumber.encryptId())
                    mView.dismissProgress()
                }

                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    handleOnError(t)
                }
            })
    }

}
