/*
 * Fluent builder for request maps whose values may be any object, such as lists or numbers. It
 * always starts with the current token, and a repeated key overwrites the earlier value.
 */
package com.dordavex.basemodule.http;

import com.dordavex.basemodule.common.QiyaApp;

import java.util.HashMap;

/**
 * 请求参数（值可以是列表、数字等对象），带上 token
 */
public class HttpParamObj {

    private final HashMap<String, Object> params = new HashMap<>();

    public static HttpParamObj createParams() {
        return new HttpParamObj().putParam("token", QiyaApp.getInstance().getToken());
    }

    public HttpParamObj putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> end() {
        return params;
    }
}
