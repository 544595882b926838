/*
 * Defines the contract for the objection list screen. The presenter loads pages of records and
 * withdraws objections. Results return through the view's refreshItem and withdrawObjectionSuccess
 * callbacks, and disposableNet lets the view cancel list requests that are still pending.
 */
package com.renmenex.thor.exceptionrecord.contract

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.constants.ExceptionRecordListFromEnum
import com.dordavex.basemodule.model.PageInfo
import com.dordavex.basemodule.model.exception_record_model.SearchObjectionListResponseModel

/**
 * @Description : 异议记录列表
 */
interface ExceptionRecordListContract {
    interface View : BaseView {
        /**
         * A failed load arrives with a null model and isNetSuccess false, and isRefreshTop is the
         * value given to netList, passed through unchanged.
         */
        fun refreshItem(model: PageInfo<SearchObjectionListResponseModel>?, isNetSuccess: Boolean, isRefreshTop: Boolean)
        fun withdrawObjectionSuccess()
    }
    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
        abstract fun disposableNet()
        abstract fun netList(fromEnum: ExceptionRecordListFromEnum, pageNum: Int, isRefreshTop: Boolean, id: String)
        abstract fun withdrawObjection(carrierOrderObjectionId: String, objectionWithdrawReason: String)
    }
}
