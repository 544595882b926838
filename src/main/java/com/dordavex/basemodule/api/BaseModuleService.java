/*
 * Retrofit interface declaring the module's backend endpoints, with BaseModuleApi obtaining its
 * proxy from RetroAPIFactory. Most calls POST a map as a JSON body. The upload is sent as
 * multipart and the download as a streamed GET to a caller-supplied URL, and each call returns an
 * RxJava Observable of its typed result.
 */
package com.dordavex.basemodule.api;

import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.GetDictionaryCodeModel;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.model.VerificationYQrCodeResponseModel;
import com.dordavex.basemodule.model.VerifyPersonThreeElementsModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseModuleService {

    /**
     * Relative paths like this one resolve against the base URL of the Retrofit instance, and the
     * HashMap body is serialized by its configured converter.
     */
    @Headers("Content-Type: application/json")
    @POST("api/verificationCode/getVerificationCode")
    Observable<HttpResult<String>> getCode(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/bestSign/verifyPersonThreeElements")
    Observable<HttpResult<VerifyPersonThreeElementsModel>>
    verifyPersonThreeElements(@Body HashMap<String, String> requestParams);

    /**
     * The caller sends a body built with no explicit entries, as it does for checkCarrierIdentity.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/checkCarrierStatus")
    Observable<HttpResult<CheckCarrierStatusModel>>
    checkCarrierStatus(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/checkCarrierIdentity")
    Observable<HttpResult<CheckCarrierModel>>
    checkCarrierIdentity(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dictionaryCode/getDictionaryCodeList")
    Observable<HttpResult<GetDictionaryCodeModel>>
    getDictionaryCodeList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/onlineSignContract/confirmSignContract")
    Observable<HttpResult<Object>>
    confirmSignContract(@Body HashMap<String, String> requestParams);

    @Multipart
    @POST("api/uploadFile/uploadFileImage")
    Observable<HttpResult<List<ImageModel>>>
    uploadImages(@Part List<MultipartBody.Part> parts);

    /**
     * Takes Object values because the caller may put a list under tmpUrl.
     */
    @Headers("Content-Type: application/json")
    @POST("api/externalCarrierOrder/confirmLoad")
    Observable<HttpResult<String>>
    fPickUpGoods(@Body HashMap<String, Object> requestParams);

    //获取司机信息  根据司机姓名模糊查询或者根据司机手机
    @Headers("Content-Type: application/json")
    @POST("api/driver/getDriverByPhone")
    Observable<HttpResult<List<DriverByNameAndPhoneModel>>>
    getDriverByPhone(@Body HashMap<String, String> requestParams);

    /**
     * Shares the Object-valued map type with fPickUpGoods and the two QR checks, since their
     * callers build bodies with HttpParamObj.
     */
    @Headers("Content-Type: application/json")
    @POST("api/carrierOrderApp/pickUp")
    Observable<HttpResult<String>>
    yPickUpGoods(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/carrierOrderApp/checkCarrierOrder")
    Observable<HttpResult<VerificationYQrCodeResponseModel>>
    verificationYQrCode(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/externalCarrierOrder/scannerLoadDetail")
    Observable<HttpResult<FScanCodePickUpGoodsDetailModel>>
    verificationFQrCode(@Body HashMap<String, Object> requestParams);

    /**
     * 拉黑司机
     */
    @Headers("Content-Type: application/json")
    @POST("api/blacklist/addblack")
    Observable<HttpResult<Object>> addBlack(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/dispatch/searchDriverAndVehicle")
    Observable<HttpResult<List<SearchDriverAndVehicleModel>>>
    searchDriverAndVehicle(@Body HashMap<String, String> requestParams);

    /**
     * 下载文件
     *
     * @param fileUrl 文件Url
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl, @Header("token") String token);
}
