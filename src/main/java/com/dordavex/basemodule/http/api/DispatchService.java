/*
 * Declares the Retrofit endpoints for dispatch work: demand-order lists and their counts, search
 * conditions, dispatching and changing vehicles, dispatch details and records, logistics,
 * appraisals, and the online-signed contract's contact info and preview. Every method is a JSON
 * POST whose body is the given map, serialized by whatever converter the Retrofit instance is
 * built with. Each returns an RxJava Observable of HttpResult wrapping the model for that
 * endpoint. Paths carry no leading slash, so Retrofit resolves them against the base URL's path
 * rather than the host root.
 */
package com.dordavex.basemodule.http.api;

import com.dordavex.basemodule.model.AppraiseModel;
import com.dordavex.basemodule.model.DispatchCarModel;
import com.dordavex.basemodule.model.DispatchListCountModel;
import com.dordavex.basemodule.model.DispatchListModel;
import com.dordavex.basemodule.model.dispatch_model.ContractPreviewModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchSearchConditionModel;
import com.dordavex.basemodule.model.dispatch_model.LogisticsDetailModel;
import com.dordavex.basemodule.model.dispatch_model.SignContractContactInfoModel;
import com.dordavex.basemodule.model.dispatch_model.VehicleDriverByCarrierOrderIdModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 调度接口：需求单列表、调度车辆、调度详情/记录、物流、评价、电子合同
 */
public interface DispatchService {

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/completeDispatch")
    Observable<HttpResult<String>> completeDispatch(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/dispatchEvaluate")
    Observable<HttpResult<String>> dispatchEvaluate(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/dispatchRecord")
    Observable<HttpResult<DispatchRecordModel>> dispatchRecord(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/dispatchSearch")
    Observable<HttpResult<List<DispatchSearchConditionModel>>> dispatchSearch(@Body HashMap<String, String> requestParams);

    /**
     * The two onlineSignContract endpoints sit under a different path prefix from the rest but
     * share the same base URL and request shape.
     */
    @Headers("Content-Type: application/json")
    @POST("api/onlineSignContract/getSignContractContactInfo")
    Observable<HttpResult<SignContractContactInfoModel>> getSignContractContactInfo(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/onlineSignContract/getContractPreview")
    Observable<HttpResult<ContractPreviewModel>> getContractPreview(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/getLogisticsDetail")
    Observable<HttpResult<LogisticsDetailModel>> getLogisticsDetail(@Body HashMap<String, String> requestParams);

    /**
     * Declared with HttpResult<Object>, so the converter produces no typed model here and callers
     * get an untyped payload.
     */
    @Headers("Content-Type: application/json")
    @POST("api/dispatch/modifyVehicle")
    Observable<HttpResult<Object>> modifyVehicle(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/modifyVehicleDetail")
    Observable<HttpResult<VehicleDriverByCarrierOrderIdModel>> modifyVehicleDetail(@Body HashMap<String, String> requestParams);

    /**
     * Unlike getDispatchDetail, this returns a list of car models rather than one object.
     */
    @Headers("Content-Type: application/json")
    @POST("api/dispatch/getDispatchCarDetail")
    Observable<HttpResult<List<DispatchCarModel>>> getDispatchCarDetail(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/dispatchList")
    Observable<HttpResult<DispatchListModel>> dispatchList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/dispatchListCount")
    Observable<HttpResult<DispatchListCountModel>> dispatchListCount(@Body HashMap<String, String> requestParams);

    /**
     * The only method whose body map takes Object values, so it can carry nested lists or numbers
     * that the String-valued maps elsewhere cannot.
     */
    @Headers("Content-Type: application/json")
    @POST("api/dispatch/dispatchVehicle")
    Observable<HttpResult<Object>> dispatchVehicle(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/getAppraiseDetail")
    Observable<HttpResult<AppraiseModel>> getAppraiseDetail(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/getDispatchDetail")
    Observable<HttpResult<DispatchDetailModel>> getDispatchDetail(@Body HashMap<String, String> requestParams);
}
