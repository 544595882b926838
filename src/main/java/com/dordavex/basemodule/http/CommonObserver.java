/*
 * Base request observer. On subscribe it replays any cached value, then shows progress if the
 * context is a BaseView; onError and onComplete hide it again. Subclasses implement onNext and the
 * ResponseThrowable overload of onError.
 */
package com.dordavex.basemodule.http;

import android.content.Context;

import com.dordavex.basemodule.base.BaseView;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调：按需显示加载框，异常统一转成 ResponseThrowable 交给 onError
 */
public abstract class CommonObserver<T> implements Observer<T> {

    private final Context mContext;

    private final boolean mShowProgress;

    /**
     * Null unless the three-argument constructor is used, which turns off cache replay.
     */
    private String mCacheKey;

    public CommonObserver(Context context) {
        this(context, true);
    }

    public CommonObserver(Context context, boolean showProgress) {
        mContext = context;
        mShowProgress = showProgress;
    }

    /**
     * cacheKey 不为空且有缓存时，先用缓存回调 onNext，再等待请求结果
     */
    public CommonObserver(String cacheKey, Context context, boolean showProgress) {
        this(context, showProgress);
        mCacheKey = cacheKey;
    }

    public abstract void onError(ExceptionEngine.ResponseThrowable e);

    @Override
    public void onSubscribe(Disposable d) {
        if (mCacheKey != null && Hawk.contains(mCacheKey)) {
            // Runs during onSubscribe on the subscribing thread, so the subclass gets the cached
            // data first and onNext again if the response arrives.
            onNext(Hawk.<T>get(mCacheKey));
        }
        if (mShowProgress && mContext instanceof BaseView) {
            ((BaseView) mContext).showProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        // An existing ResponseThrowable passes through unchanged; any other error is converted by
        // ExceptionEngine.handleException.
        onError(e instanceof ExceptionEngine.ResponseThrowable
                ? (ExceptionEngine.ResponseThrowable) e : ExceptionEngine.handleException(e));
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    public void dismissProgress() {
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).dismissProgress();
        }
    }
}
