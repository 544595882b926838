/*
 * Retrofit declarations for app-level calls. Each POST sends its map as a JSON body to a path
 * relative to the base URL and returns the result wrapped in HttpResult.
 */
package com.dordavex.basemodule.http.api;

import com.dordavex.basemodule.model.app_model.SplashPicModel;
import com.dordavex.basemodule.model.app_model.WelcomeModel;
import com.dordavex.basemodule.model.login_model.ConfigInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 通用接口：开屏图、配置、启动页图
 */
public interface AppService {

    @Headers("Content-Type: application/json")
    @POST("api/appConfig/getSplashPicture")
    Observable<HttpResult<SplashPicModel>> requestSplashImg(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/appConfig/getConfig")
    Observable<HttpResult<ConfigInfo>> requestConfig(@Body HashMap<String, String> requestParams);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @Headers("Content-Type: application/json")
    @POST("api/appConfig/getStarTheFigure")
    Observable<HttpResult<WelcomeModel>> getStarTheFigure(@Body HashMap<String, String> requestParams);
}
