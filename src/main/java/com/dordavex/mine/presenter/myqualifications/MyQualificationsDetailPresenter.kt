/*
 * Turns a carrier's certification detail model into exactly one view call, or none. The review
 * status (auditStatus) picks the branch first. Inside an approved review, the certification
 * progress (authStatus) picks the screen. Two flags taken from the model choose between enterprise
 * and person screens and their waiting texts. Codes not listed in a branch leave the view
 * untouched, and every call is skipped while mView is null.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.mine.contract.myqualifications.MyQualificationsDetailContract

/**
 * @des 认证信息详情
 */
class MyQualificationsDetailPresenter constructor(view: MyQualificationsDetailContract.View):
        MyQualificationsDetailContract.Presenter(view){

    override fun handleShowUi(model: CompanyCarrierDetailModel) {

        // Only contactType "2" counts as enterprise; any other value, including null, does not.
        val isEnterpriseB = model.contactType == "2"
        // Only type "1" leads to the admin/enterprise screens; every other value gets the person
        // screens.
        val isAdminB = model.type == "1"

        // Branch "3" passes true for any contactType except "1", so null counts as true there,
        // unlike isEnterpriseB.
        when (model.auditStatus) {
            "0" -> showPendingReview(isAdminB, isEnterpriseB) // 待审核
            "3" -> mView?.showStarCertification(model.contactType !="1")
            "1" -> { //审核通过
                // For example, authStatus "4" with type "1" and contactType "2" calls
                // show3of4Detail(true, true).
                when (model.authStatus) {
                    "1" -> {
                    }
                    "2" ->{
                    }
                    "3" -> {
                        mView?.show2of4Detail(isAdminB, isEnterpriseB)
                    }
                    "4" -> {
                        mView?.show3of4Detail(isAdminB, isEnterpriseB)
                    }
                    "5" ->
                        //认证中
                        showPendingCA(isAdminB, isEnterpriseB)
                    "6" -> {
                        //认证成功
                        if (isAdminB) {
                            mView?.showEnterpriseSuccess()
                        } else {
                            mView?.showPersonSuccess()
                        }
                    }
                }
            }
            "2" -> {
                //审核驳回
                if (isAdminB) {
                    //企业账号
                    mView?.showEnterpriseDismissed(isEnterpriseB, model.authStatus == "6")
                } else {
                    //个人账号
                    mView?.showPersonDismissed()
                }
            }
        }
    }

    /**
     * 展示审核：待审核模式
     */
    private fun showPendingReview(isAdminB: Boolean, isEnterpriseB: Boolean) {
        if (isAdminB) {
            // Admins of an enterprise contact see company wording; other admins are told the
            // administrator submitted.
            val strDes = if (isEnterpriseB) {
                "贵司信息已提交，请耐心等待"
            } else {
                "管理员已提交信息，请耐心等待"
            }

            mView?.showEnterprisePendingReview(strDes)
        } else {
            mView?.showPersonPendingReview("您已提交信息，请耐心等待")
        }

    }

    /**
     * 展示认证：待CA上传模式
     */
    private fun showPendingCA(isAdminB: Boolean, isEnterpriseB: Boolean) {
        // Only the admin text differs from the pending-review case; person accounts see the same
        // message as before review.
        if (isAdminB) {
            mView?.showEnterprisePendingReview("贵司信息已经通过审核正在认证，请耐心等待")
        } else {
            mView?.showPersonPendingReview("您已提交信息，请耐心等待")
        }

    }
}
