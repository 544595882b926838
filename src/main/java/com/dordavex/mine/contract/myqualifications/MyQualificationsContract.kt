/*
 * Pairs the qualifications entry view with a presenter whose network calls return nothing, so
 * outcomes reach the screen only as navigation or dialog calls on the view, and loaded detail is
 * read back through getDetailModel.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel

interface MyQualificationsContract {
    interface View : BaseView {
        /**
         * 认证流程
         */
        fun gotoDetail()

        /**
         * 跳转批改家
         */
        fun gotoPersonVerification()

        fun showDfChangeTobe()

        /**
         * 变更管理员被驳回，展示变更管理员被驳回弹窗
         * @param auditReason 原因
         * @param companyAdminAuditId
         */
        fun showDfChangeAdminReject(auditReason: String, companyAdminAuditId: String)

        /**
         * 变更管理员详情
         * @param companyAdminAuditId
         */
        fun gotoChangeAdmin(companyAdminAuditId: String)
    }

    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
        /**
         * The return type is non-null, so an implementation must have a model to hand back even
         * before net has finished.
         */
        abstract fun getDetailModel(): CompanyCarrierDetailModel
        abstract fun net()

        /**
         * 查询承运商是否存在变更管理员
         */
        abstract fun netSearchCarrierHasChangedAccount()
    }
}
