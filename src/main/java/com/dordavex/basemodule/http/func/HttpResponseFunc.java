/*
 * Turns any upstream Throwable into an error Observable carrying whatever
 * ExceptionEngine.handleException returns for it, so the stream still ends in an error.
 */
package com.dordavex.basemodule.http.func;

import com.dordavex.basemodule.http.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 高阶函数处理抛异常，使得接口最后抛出的都是需要显示的异常
 */
public class HttpResponseFunc <T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(@NonNull Throwable e) {
        return Observable.error(ExceptionEngine.handleException(e));
    }
}
