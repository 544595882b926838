/*
 * Fluent builder for a string-to-string request body map that starts with the current token unless
 * asked not to.
 */
package com.dordavex.basemodule.http;

import com.dordavex.basemodule.common.QiyaApp;

import java.util.HashMap;

/**
 * 请求参数：登录后的请求带上 token
 */
public class HttpParam {

    private final HashMap<String, String> params = new HashMap<>();

    public static HttpParam createParams() {
        return createParams(false);
    }

    /**
     * @param withoutToken true：登录前的请求（开屏图、配置、验证码），不带 token
     */
    public static HttpParam createParams(boolean withoutToken) {
        HttpParam param = new HttpParam();
        // The token is read at this point, so a token received later does not update a map that is
        // already built.
        if (!withoutToken) {
            param.putParam("token", QiyaApp.getInstance().getToken());
        }
        return param;
    }

    public HttpParam putParam(String key, String value) {
        // A repeated key overwrites its earlier value.
        params.put(key, value);
        return this;
    }

    public HashMap<String, String> end() {
        return params;
    }
}
