/*
 * Loads one objection's detail for the detail view. net shows progress, requests the detail by id
 * through ExceptionRecordApi, and subscribes with the base presenter's subscribe helper. On
 * success it hands the model to refreshUi and then hides progress. On failure it hides progress
 * and shows the error message in a toast.
 */
package com.renmenex.thor.exceptionrecord.presenter

import com.renmenex.thor.exceptionrecord.api.ExceptionRecordApi
import com.renmenex.thor.exceptionrecord.contract.ExceptionRecordListDetailContract
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.exception_record_model.ObjectionDetailResponseModel
import com.dordavex.basemodule.utils.ToastUtils

/**
 * @Description :异议记录Detail详情
 */
class ExceptionRecordListDetailPresenter(view: ExceptionRecordListDetailContract.View) : ExceptionRecordListDetailContract.Presenter(view) {
    override fun net(id: String) {
        // The early return matters because the observer below reads mView.context without a null
        // check.
        if (mView == null) return
        mView?.showProgress()
        val observable = ExceptionRecordApi.getObjectionDetail(id)
        subscribe(observable, object :
                CommonObserver<ObjectionDetailResponseModel>(mView.context, false) {
            override fun onError(t: ExceptionEngine.ResponseThrowable) {
                mView?.let {
                    it.dismissProgress()
                    ToastUtils.showToast(t.message)
                }
            }

            override fun onNext(t: ObjectionDetailResponseModel) {
                // Every callback goes through mView?.let, so nothing touches the view once mView
                // becomes null.
                mView?.let {
                    it.refreshUi(t)
                    it.dismissProgress()
                }
            }
        })
    }
}
