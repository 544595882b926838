/*
 * Loads pages of the dispatch list, filtered by vehicle number, driver name and phone. Each
 * netList call builds a one-item stream that fetches the page on an IO thread, unwraps the
 * HttpResult, and delivers the model or an error to the view on the main thread. Every request's
 * disposable goes into mNetDisposable, so disposableNet can cancel all pending list loads at once.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.DispatchListContract;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.func.HttpResponseFunc;
import com.dordavex.basemodule.http.func.ServerResponseFunc;
import com.dordavex.basemodule.model.DispatchListModel;
import com.dordavex.basemodule.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DispatchListPresenter extends DispatchListContract.Presenter {

    /**
     * Holds the subscriptions of all list requests; clear disposes them but, unlike dispose, keeps
     * the container usable for later calls.
     */
    private CompositeDisposable mNetDisposable = new CompositeDisposable();

    public DispatchListPresenter(DispatchListContract.View view) {
        super(view);
    }

    @Override
    public void disposableNet() {
        if (!mNetDisposable.isDisposed()) {
            mNetDisposable.clear();
        }
    }

    @Override
    public void netList(final int pageNo, final int pageSize, final boolean isRefresh, final String vehicleNo, final String driverName, final String driverPhone) {
        // The stream emits pageSize only as a trigger. Each call has its own stream, so the
        // debounce never merges separate calls, and every call sends a request.
        Disposable disposable = Observable.just(pageSize).debounce(20, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(Schedulers.io())
                .flatMap(new Function<Integer, Observable<HttpResult<DispatchListModel>>>() {
                    @Override
                    public Observable<HttpResult<DispatchListModel>> apply(Integer integer) throws Exception {
                        // The emitted value is ignored; the page and the filters come from the
                        // captured parameters.
                        return DispatchApi.getInstance().netDispatchList(pageNo, pageSize, vehicleNo, driverName, driverPhone);
                    }
                })
                .map(new ServerResponseFunc<DispatchListModel>())
                .onErrorResumeNext(new HttpResponseFunc<DispatchListModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DispatchListModel>() {
                    @Override
                    public void accept(DispatchListModel model) throws Exception {
                        if (null == mView) return;
                        // The second argument marks success; isRefresh is passed through unchanged
                        // from the call.
                        mView.refreshItem(model, true, isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error with no message is dropped silently, with no toast and no
                        // refreshItem call.
                        if (null != throwable && null != throwable.getMessage()) {
                            if (throwable instanceof ExceptionEngine.ResponseThrowable) {
                                ExceptionEngine.ResponseThrowable responseThrowable = (ExceptionEngine.ResponseThrowable) throwable;
                                if (null == mView) return;
                                // Only ResponseThrowable errors tell the view that the load
                                // failed; other errors just show their message.
                                mView.refreshItem(null, false, isRefresh);
                                ToastUtils.showToast(responseThrowable.getMessage());
                            } else {
                                ToastUtils.showToast(throwable.getMessage());
                            }
                        }
                    }
                });
        mNetDisposable.add(disposable);
    }
}
