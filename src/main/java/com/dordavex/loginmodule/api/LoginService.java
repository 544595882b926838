/*
 * Retrofit declaration of the four login-module POST endpoints. Each method sends its HashMap as a
 * JSON body, as its Content-Type header states. Each returns an RxJava Observable of the
 * HttpResult wrapper, and the paths are relative to the base URL of the Retrofit instance.
 */
package com.dordavex.loginmodule.api;

import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.login_model.LoginModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 登录模块接口：验证码、登录、注册、找回密码
 */
public interface LoginService {

    @Headers("Content-Type: application/json")
    @POST("api/verificationCode/getVerificationCode")
    Observable<HttpResult<String>> getCode(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/login/login")
    Observable<HttpResult<LoginModel>> login(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/login/register")
    Observable<HttpResult<LoginModel>> regester(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/login/retrievePwd")
    Observable<HttpResult<String>> retrievePwd(@Body HashMap<String, String> requestParams);
}
