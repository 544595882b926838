/*
 * Retrofit declarations for the notice calls wrapped by NoticeApi. Each posts a string map as a
 * JSON body and returns an HttpResult whose errcode still has to be checked.
 */
package com.dordavex.basemodule.http.api;

import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.model.NoticeNOReadCountModel;
import com.dordavex.basemodule.model.PageInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 通知公告接口：未读数、公告列表、全部已读；升级车主
 */
public interface NoticeService {

    @Headers("Content-Type: application/json")
    @POST("api/announcement/getNotReadCount")
    Observable<HttpResult<NoticeNOReadCountModel>> getNotReadCount(@Body HashMap<String, String> requestParams);

    /**
     * data arrives as a page object whose list holds the notices, with the paging flags alongside
     * it.
     */
    @Headers("Content-Type: application/json")
    @POST("api/announcement/searchAnnouncementList")
    Observable<HttpResult<PageInfo<NoticeModel>>> getNoticeList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/announcement/readAll")
    Observable<HttpResult<String>> noticeReadAll(@Body HashMap<String, String> requestParams);

    /**
     * Its path lies outside the announcement group, but it uses the same client, base URL and
     * envelope as the other methods.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/upgradeCarrier")
    Observable<HttpResult<String>> upgradeCarrier(@Body HashMap<String, String> requestParams);
}
