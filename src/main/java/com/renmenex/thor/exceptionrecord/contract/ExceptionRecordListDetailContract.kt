/*
 * Defines the contract for the objection detail screen: the view calls net with a record id, and
 * the presenter answers through refreshUi with the loaded detail.
 */
package com.renmenex.thor.exceptionrecord.contract

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.exception_record_model.ObjectionDetailResponseModel

/**
 * @Description : 异议记录详情
 */
interface ExceptionRecordListDetailContract {
    interface View : BaseView {
        fun refreshUi(t: ObjectionDetailResponseModel)
    }
    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
        abstract fun net(id: String)
    }
}
