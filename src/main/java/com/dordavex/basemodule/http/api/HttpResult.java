/*
 * Response envelope filled by field name. If errcode is absent it stays 0, and isOk() reports
 * success.
 */
package com.dordavex.basemodule.http.api;

/**
 * 服务器返回的统一结构：errcode 为 0 表示成功，data 为业务数据
 */
public class HttpResult<T> {

    private int errcode;

    private String errmsg;

    private T data;

    public boolean isOk() {
        return errcode == 0;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
