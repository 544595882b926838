/*
 * Drives the objection list screen. netList fetches one page on the io scheduler, unwraps the
 * server response, and delivers it to the view on the main thread. withdrawObjection posts a
 * withdrawal and reports the outcome as messages. List subscriptions are collected in a
 * CompositeDisposable so disposableNet can cancel them, while withdrawal requests go through the
 * base subscribe helper and are not affected by disposableNet.
 */
package com.renmenex.thor.exceptionrecord.presenter

import com.renmenex.thor.exceptionrecord.api.ExceptionRecordApi
import com.renmenex.thor.exceptionrecord.contract.ExceptionRecordListContract
import com.dordavex.basemodule.constants.ExceptionRecordListFromEnum
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.http.func.HttpResponseFunc
import com.dordavex.basemodule.http.func.ServerResponseFunc
import com.dordavex.basemodule.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ExceptionRecordListPresenter(view: ExceptionRecordListContract.View) : ExceptionRecordListContract.Presenter(view) {
    /**
     * Holds only list-page subscriptions; clear() disposes them but leaves the container usable,
     * so later netList calls can still add to it.
     */
    private val mNetDisposable = CompositeDisposable()
    override fun disposableNet() {
        if (!mNetDisposable.isDisposed) {
            mNetDisposable.clear()
        }
    }

    override fun netList(fromEnum: ExceptionRecordListFromEnum, pageNum: Int, isRefreshTop: Boolean, id: String) {
        // Observable.just emits pageNum once, so debounce only delays that single value by 20 ms;
        // each netList call builds its own chain, and separate calls are never merged.
        val disposable = Observable.just(pageNum)
                .debounce(20, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap {
                    // The emitted value is ignored; the pageNum, fromEnum and id parameters are
                    // passed to the search directly.
                    ExceptionRecordApi.searchObjectionList(fromEnum, pageNum, id)
                }
                .map(ServerResponseFunc())
                .onErrorResumeNext(HttpResponseFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView?.let {
                        it.refreshItem(t, true, isRefreshTop)
                    }
                }, { t ->
                    if (t?.message != null) {
                        // Only a ResponseThrowable also tells the view the load failed, with a
                        // null model and isNetSuccess false. Any other error with a message is
                        // only shown in a toast, and an error with a null message is dropped
                        // silently.
                        if (t is ExceptionEngine.ResponseThrowable) {
                            mView?.let {
                                it.refreshItem(null, false, isRefreshTop)
                                ToastUtils.showToast(t.message)
                            }
                        } else {
                            ToastUtils.showToast(t.message)
                        }
                    }
                })
        // Registering the subscription lets disposableNet cancel it, which also stops refreshItem
        // from being called for a page still loading.
        mNetDisposable.add(disposable)
    }

    override fun withdrawObjection(carrierOrderObjectionId: String, objectionWithdrawReason: String) {
        val observable = ExceptionRecordApi.withdrawObjection(carrierOrderObjectionId, objectionWithdrawReason)
        subscribe(observable, object : CommonObserver<Any>(mView.context) {
            override fun onError(t: ExceptionEngine.ResponseThrowable) {
                mView?.let {
                    // Failures here go through the view's showMessage, unlike netList, which calls
                    // ToastUtils directly.
                    it.showMessage(t.message)
                }
            }

            override fun onNext(t: Any) {
                mView?.let {
                    // The response body is ignored, so any successful response counts as a
                    // completed withdrawal; a fixed confirmation message is shown before the view
                    // is notified.
                    it.showMessage("撤回成功")
                    mView.withdrawObjectionSuccess()
                }
            }
        })
    }
}
