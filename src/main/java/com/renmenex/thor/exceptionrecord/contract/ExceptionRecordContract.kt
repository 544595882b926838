/*
 * Pairs a view with no extra callbacks and an abstract presenter bound to it, for the objection
 * record screen.
 */
package com.renmenex.thor.exceptionrecord.contract

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

/**
 * @Description : 异议记录
 */
interface ExceptionRecordContract {
    interface View : BaseView
    abstract class Presenter(view: View) : BasePresenterImpl<View>(view)
}
