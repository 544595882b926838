/*
 * Wraps the shared AppService endpoints behind one eagerly created instance. Each request method
 * builds its query map with HttpParam and returns the service's Observable without subscribing, so
 * nothing is sent until a caller subscribes. Responses come back as HttpResult wrappers, except
 * the raw image download.
 */
package com.dordavex.mainmodule.api;

import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.api.AppService;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.model.app_model.SplashPicModel;
import com.dordavex.basemodule.model.app_model.WelcomeModel;
import com.dordavex.basemodule.model.login_model.ConfigInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * Description:通用接口
 */
public class AppApi {
    private static AppApi instance = new AppApi();

    public static AppApi getInstance() {
        return instance;
    }

    /**
     * Built once per AppApi. Since the class keeps a single static instance, all callers share
     * this one service proxy.
     */
    private final AppService appService = RetroAPIFactory.create(AppService.class);

    /**
     * 请求开屏图
     *
     */
    public Observable<HttpResult<SplashPicModel>> requestSplashImg() {
        // Only platform=2 is added beyond whatever createParams(true) already puts in the map.
        HashMap<String, String> params = HttpParam.createParams(true).putParam("platform", "2").end();
        return appService.requestSplashImg(params);
    }

    /**
     * 请求配置信息
     *
     */
    public Observable<HttpResult<ConfigInfo>> requestConfig() {
        HashMap<String, String> params = HttpParam.createParams(true).putParam("token", "").end();
        return appService.requestConfig(params);
    }

    /**
     * 下载服务器图片
     *
     */
    public Observable<ResponseBody> downloadFile(String imgUrl) {
        // The URL is handed over as it is, with no common parameters attached.
        return appService.downloadFile(imgUrl);
    }

    /**
     * 获取启动页图
     *
     */
    public Observable<HttpResult<WelcomeModel>> getStarTheFigure() {
        HashMap<String, String> params = HttpParam.createParams(true).putParam("token", "").end();
        return appService.getStarTheFigure(params);
    }
}
