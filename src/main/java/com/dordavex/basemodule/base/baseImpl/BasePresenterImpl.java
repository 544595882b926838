/*
 * Presenter base that runs network Observables for a BaseView and cancels them on detach.
 * subscribe runs the request on the io scheduler and passes each HttpResult through
 * ServerResponseFunc and any error through HttpResponseFunc. It delivers results on the main
 * thread and records each Disposable, so detachView cancels every request started through
 * subscribe.
 */
package com.dordavex.basemodule.base.baseImpl;

import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.func.HttpResponseFunc;
import com.dordavex.basemodule.http.func.ServerResponseFunc;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter 基类：发起请求、过滤业务异常、在页面销毁时取消请求
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    protected V mView;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenterImpl(V view) {
        mView = view;
    }

    /**
     * 发起请求：io 线程请求，主线程回调，服务器失败与网络异常统一转成 ResponseThrowable
     */
    public <T> void subscribe(Observable<HttpResult<T>> observable, CommonObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .map(new ServerResponseFunc<T>())
                .onErrorResumeNext(new HttpResponseFunc<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribe(observer);
    }

    /**
     * 发起请求；isCache 时把成功结果按 cacheKey 存入 Hawk，供带 cacheKey 的 CommonObserver 先行展示
     */
    public <T> void subscribe(Observable<HttpResult<T>> observable, CommonObserver<T> observer, String cacheKey, boolean isCache) {
        // With isCache false the observable is used unchanged. Otherwise, each response whose
        // isOk() is true and whose data is non-null is stored in Hawk under cacheKey, before
        // ServerResponseFunc maps it.
        subscribe(!isCache ? observable : observable.doOnNext(r -> {
            if (r.isOk() && r.getData() != null) {
                Hawk.put(cacheKey, r.getData());
            }
        }), observer);
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void detachView() {
        // clear disposes the current requests but keeps the container usable, so the presenter can
        // subscribe again after detaching.
        mDisposables.clear();
    }
}
