/*
 * Loads the carrier qualification detail through MineApi, caches it, and sends the view either to
 * person verification or to the detail screen. A second request uses the cached company id to ask
 * whether an admin change is pending or was rejected. Call net and let it succeed before
 * getDetailModel or netSearchCarrierHasChangedAccount, because both read the cached model with !!.
 * If loading the detail fails, the error is shown as a toast and the view's context is finished.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.mine_model.CheckHasChangeAdminModel
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsContract

class MyQualificationsPresenter(view: MyQualificationsContract.View) : MyQualificationsContract.Presenter(view) {

    /**
     * Stays null until net's onNext stores the response; getDetailModel,
     * netSearchCarrierHasChangedAccount and doWithNextStep all read it.
     */
    private var mDetailModel: CompanyCarrierDetailModel? = null

    override fun getDetailModel(): CompanyCarrierDetailModel {
        // Precondition: net has already delivered a model; before that, !! throws
        // NullPointerException.
        return mDetailModel!!
    }

    override fun net() {
        if (mView == null) return
        mView.showProgress()
        val observable = MineApi.getInstance().qualificationDetail
        subscribe(observable, object : CommonObserver<CompanyCarrierDetailModel>(mView.context, false) {
            override fun onNext(companyCarrierDetailModel: CompanyCarrierDetailModel) {
                if (mView == null) return
                mDetailModel = companyCarrierDetailModel
                // Routing runs before dismissProgress, so the navigation call reaches the view
                // while the progress indicator is still showing.
                doWithNextStep()
                mView.dismissProgress()
            }

            override fun onError(t: ExceptionEngine.ResponseThrowable) {
                if (mView == null) return
                mView.dismissProgress()
                ToastUtils.showToast(t.message)
                // Any failure to load closes the screen, so no detail page stays open without
                // data.
                mView.context.finish()
            }
        })
    }

    override fun netSearchCarrierHasChangedAccount() {
        if (mView == null) return
        mView.showProgress()
        val observable = MineApi.getInstance().searchCarrierHasChangedAccount(mDetailModel!!.companyId)
        subscribe(observable, object : CommonObserver<CheckHasChangeAdminModel>(mView.context, false) {
            override fun onNext(t: CheckHasChangeAdminModel) {
                mView?.let { v ->
                    v.dismissProgress()
                    // auditStatus "0" calls showDfChangeTobe, "2" passes the reason and audit id
                    // to showDfChangeAdminReject, and any other value opens gotoChangeAdmin with
                    // an empty argument.
                    when (t.auditStatus) {
                        "0" -> {
                            v.showDfChangeTobe()
                        }

                        "2" -> {
                            v.showDfChangeAdminReject(t.auditReason, t.companyAdminAuditId)
                        }

                        else -> {
                            v.gotoChangeAdmin("")
                        }
                    }
                }
            }

            override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                mView?.let { v ->
                    v.dismissProgress()
                    // A null throwable or a null message becomes an empty toast text.
                    val message = t?.message ?: ""
                    ToastUtils.showToast(message)
                }
            }
        })
    }


    /**
     * auditStatus=1、authStatus=2 且 type=2 时去个人认证页面，否则去详情页面
     */
    private fun doWithNextStep() {
        if (mView == null || mDetailModel == null) return
        // Example: auditStatus "1", authStatus "2" and type "2" lead to person verification; if
        // any one differs, for example type "1", gotoDetail is called.
        if (mDetailModel!!.auditStatus == "1" && mDetailModel!!.authStatus == "2" && mDetailModel!!.type == "2") {
            mView?.gotoPersonVerification()
        } else {
            mView.gotoDetail()
        }
    }
}
