/*
 * Builds the request body for each pre-login call and hands it to the Retrofit LoginService. Each
 * method fills a HashMap with createParams(true), chained putParam calls and end(), then returns
 * the service's Observable unchanged for the caller to subscribe to. The single instance is
 * created eagerly, and the service proxy is built once when that instance is constructed.
 */
package com.dordavex.loginmodule.api;

import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.model.login_model.LoginModel;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Description:登录模块接口，登录前的请求不带 token
 */
public class LoginApi {
    /**
     * Created when the class loads, so the service below is built at that point too.
     */
    private static LoginApi instance = new LoginApi();

    public static LoginApi getInstance() {
        return instance;
    }

    private final LoginService loginService = RetroAPIFactory.create(LoginService.class);

    /**
     * 获取验证码
     *
     * @param source           短信来源 "2"
     * @param verificationType 3 登录，4 忘记/修改密码，7 注册
     */
    public Observable<HttpResult<String>> getCode(String mobile, String source, String verificationType) {
        HashMap<String, String> params = HttpParam.createParams(true)
                .putParam("mobile", mobile)
                .putParam("source", source)
                .putParam("verificationType", verificationType)
                .end();
        return loginService.getCode(params);
    }

    /**
     * 登录
     *
     * @param codeOrPwd 验证码或密码
     * @param loginType "1" 验证码登录，"2" 密码登录
     */
    public Observable<HttpResult<LoginModel>> login(String mobile, String codeOrPwd, String loginType) {
        // The secret's field name depends on loginType: only "1" sends verificationCode, and any
        // other value, not just "2", sends password.
        HashMap<String, String> params = HttpParam.createParams(true)
                .putParam("mobile", mobile)
                .putParam("loginType", loginType)
                .putParam("1".equals(loginType) ? "verificationCode" : "password", codeOrPwd)
                .end();
        return loginService.login(params);
    }

    /**
     * 注册车主
     */
    public Observable<HttpResult<LoginModel>> regester(String userName, String mobile, String password, String verificationCode) {
        HashMap<String, String> params = HttpParam.createParams(true)
                .putParam("userName", userName)
                .putParam("mobile", mobile)
                .putParam("password", password)
                .putParam("verificationCode", verificationCode)
                .end();
        return loginService.regester(params);
    }

    /**
     * 找回（修改）密码
     */
    public Observable<HttpResult<String>> retrievePwd(String mobile, String verificationCode, String password) {
        HashMap<String, String> params = HttpParam.createParams(true)
                .putParam("mobile", mobile)
                .putParam("verificationCode", verificationCode)
                .putParam("password", password)
                .end();
        return loginService.retrievePwd(params);
    }
}
