/*
 * Unwraps an HttpResult into its payload for an RxJava mapping step. A result whose isOk() is
 * false becomes a thrown ServerException; otherwise the data is passed on.
 */
package com.dordavex.basemodule.http.func;

import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.http.ServerException;
import com.dordavex.basemodule.http.api.HttpResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;

/**
 * 过滤业务异常，服务器返回失败时统一抛出异常
 */
public class ServerResponseFunc <T> implements Function<HttpResult<T>, T> {
    @Nullable
    @Override
    public T apply(@NonNull HttpResult<T> tHttpResult) {
        // The isOk flag is logged before the branch, so both failed and successful responses
        // appear in the log.
        Logger.i(ServerResponseFunc.class.getName(),tHttpResult.isOk()+"====responseIsOk");
        if(!tHttpResult.isOk()){
            //服务器异常在这里就统一抛出异常
            throw new ServerException(Integer.valueOf(tHttpResult.getErrcode()),tHttpResult.getErrmsg());
        }
        //HttpResult中的data:T会在这里回调到onNext()中，data为null时返回errmsg
        return tHttpResult.getData() == null? (T)(tHttpResult.getErrmsg()):tHttpResult.getData();
    }
}
