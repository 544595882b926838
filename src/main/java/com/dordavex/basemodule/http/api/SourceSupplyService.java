/*
 * Retrofit declarations for enquiry calls. Each posts its map as a JSON body and gets back an
 * HttpResult that must be checked with isOk().
 */
package com.dordavex.basemodule.http.api;

import com.dordavex.basemodule.model.BiddingEnquiryListModel;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 货源接口：询价单列表、详情、报价/修改报价、拒绝询价
 */
public interface SourceSupplyService {

    /**
     * Takes object values, so list filters, numbers or nested maps can be sent as real JSON types
     * rather than as strings.
     */
    @Headers("Content-Type: application/json")
    @POST("api/demandEnquiry/getBiddingEnquiryList")
    Observable<HttpResult<BiddingEnquiryListModel>> getBiddingEnquiryListResponse(@Body HashMap<String, Object> requestParams);

    /**
     * Takes a string map only, so prices and ids go as text; data is read back as a string.
     */
    @Headers("Content-Type: application/json")
    @POST("api/demandEnquiry/quotePrice")
    Observable<HttpResult<String>> quotePrice(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/demandEnquiry/modifyQuotePrice")
    Observable<HttpResult<String>> modifyQuotePrice(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/demandEnquiry/refuseDemandEnquiry")
    Observable<HttpResult<String>> refuseDemandEnquiry(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/demandEnquiry/getDemandEnquiryDetail")
    Observable<HttpResult<SourceDetailModel>> getSouceDetail(@Body HashMap<String, String> requestParams);
}
