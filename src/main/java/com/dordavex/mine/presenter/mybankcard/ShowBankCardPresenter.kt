/*
 * Loads the company bank card shown on screen and lets the user unbind it. Both requests show
 * progress first. On success, a load hands the model to refreshUi, while an unbind opens
 * NoBindBankCardActivity and finishes the current screen. Any failure goes through handleOnError.
 */
package com.dordavex.mine.presenter.mybankcard

import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.mine_model.CompanyBankCardInfoModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.mybankcard.ShowBankCardContract
import com.dordavex.mine.view.mybankcard.NoBindBankCardActivity

class ShowBankCardPresenter(view: ShowBankCardContract.View) :
    ShowBankCardContract.Presenter(view) {

    private var model: CompanyBankCardInfoModel? = null

    /**
     * Shared failure path. It hides progress and toasts the error message, or an empty string when
     * the throwable or its message is null.
     */
    private fun handleOnError(t: ExceptionEngine.ResponseThrowable?) {
        if (mView == null) {
            return
        }
        mView.dismissProgress()
        ToastUtils.showToast(t?.message ?: "")
    }

    override fun getDetail() {
        if (mView == null) {
            return
        }
        // Reset before the request, so the field holds a value only after a successful load.
        model = null
        mView.showProgress()
        val companyBankCardInfoObbservable =
            MineApi.getInstance().companyBankCardInfo
        subscribe(
            companyBankCardInfoObbservable,
            object : CommonObserver<CompanyBankCardInfoModel>(mView.context, false) {
                override fun onNext(t: CompanyBankCardInfoModel) {
                    if (mView == null) {
                        return
                    }
                    model = t
                    mView.refreshUi(t)
                    mView.dismissProgress()
                }

                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    handleOnError(t)
                }
            })
    }

    override fun unBindCompanyBankCard() {
        if (mView == null) {
            return
        }
        mView.showProgress()
        val unBindCompanyBankCardObbservable =
            MineApi.getInstance().unBindCompanyBankCard()
        subscribe(
            unBindCompanyBankCardObbservable,
            object : CommonObserver<Any>(mView.context, false) {
                override fun onNext(t: Any) {
                    if (mView == null) {
                        return
                    }
                    mView.dismissProgress()
                    // mView.context is used as an Activity here, since finish is called on it
                    // right after the no-card screen is started.
                    NoBindBankCardActivity.startActivity(mView.context)
                    mView.context.finish()
                }

                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    handleOnError(t)
                }
            })
    }

}
