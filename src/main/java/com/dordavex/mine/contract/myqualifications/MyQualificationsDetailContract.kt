/*
 * Splits a qualification detail screen into one presenter entry point and nine view states.
 * handleShowUi takes a CompanyCarrierDetailModel and returns nothing, so the contract offers no
 * way to show its result other than the view's show methods. The personal, enterprise and
 * multi-step states each take only the flags or hint text they display.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel

interface MyQualificationsDetailContract {
    interface View : BaseView {
        /**
         * PB被驳回，展示2/4接口
         */
        fun show2of4Detail(isEnterpriseB: Boolean, isAdmin: Boolean)

        /**
         * PA审核中,展示3/4结果返回界面
         */
        fun show3of4Detail(isEnterpriseB: Boolean, isAdmin: Boolean)

        /**
         * PA被驳回，展示企业信息确认接口
         */
        fun showStarCertification(isAdmin: Boolean)

        /**
         * 批改家审核中
         * @param hintStr 未通过原因
         */
        fun showPersonPendingReview(hintStr: String)

        /**
         * 批改家被驳回、EA被驳回、包含管理员
         */
        fun showPersonDismissed()

        /**
         * 批改家审核通过
         */
        fun showPersonSuccess()


        /**
         * 企业审核中
         * @param hintStr 驳回原因
         */
        fun showEnterprisePendingReview(hintStr: String)

        /**
         * 企业被驳回
         * @param isAdmin
         * @param isAuth
         */
        fun showEnterpriseDismissed(isAdmin: Boolean, isAuth: Boolean)

        /**
         * 企业审核通过
         */
        fun showEnterpriseSuccess()
    }

    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
        /**
         * Receives an already loaded model instead of fetching one, so the caller must supply the
         * detail first.
         */
        abstract fun handleShowUi(model: CompanyCarrierDetailModel)
    }
}
