package com.renmenex.thor.exceptionrecord.presenter

import com.renmenex.thor.exceptionrecord.contract.ExceptionRecordContract

/**
 * @Description :异议记录
 */
class ExceptionRecordPresenter(view: ExceptionRecordContract.View) : ExceptionRecordContract.Presenter(view) {

}
