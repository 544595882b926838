/*
 * Retrofit interface for the "mine" section's server calls. Each method maps to a path resolved
 * against the Retrofit base URL. Most endpoints are POSTs with a fixed JSON content type, whose
 * body is a map serialized by Retrofit's converter; HashMap<String, String> carries flat fields
 * and HashMap<String, Object> carries bodies that include lists. Two calls differ: a multipart
 * image upload and a streaming GET download. Every call except the download wraps its payload in
 * HttpResult, and none runs until its Observable is subscribed.
 */
package com.dordavex.mine.api;

import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.AddMyLinesModel;
import com.dordavex.basemodule.model.mine_model.AdminAuditDetailModel;
import com.dordavex.basemodule.model.mine_model.CheckHasChangeAdminModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.PaymentInfoModel;
import com.dordavex.basemodule.model.mine_model.PersonAuthDetailModel;
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel;
import com.dordavex.basemodule.model.mine_model.SearchEnableContractPhoneModel;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;
import com.dordavex.basemodule.model.mine_model.BlacklistModel;
import com.dordavex.basemodule.model.mine_model.CarDetailModel;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CarModel;
import com.dordavex.basemodule.model.mine_model.CompanyBankCardInfoModel;
import com.dordavex.basemodule.model.mine_model.ComplainDetailModel;
import com.dordavex.basemodule.model.mine_model.DictionaryModel;
import com.dordavex.basemodule.model.mine_model.DriverDetailModel;
import com.dordavex.basemodule.model.mine_model.DriverModel;
import com.dordavex.basemodule.model.mine_model.FeedbackDetailModel;
import com.dordavex.basemodule.model.mine_model.HistoryComplainModel;
import com.dordavex.basemodule.model.mine_model.HistoryFeedBackModel;
import com.dordavex.basemodule.model.mine_model.HistoryModel;
import com.dordavex.basemodule.model.mine_model.MyLinesModel;
import com.dordavex.basemodule.model.mine_model.OnLineContractModel;
import com.dordavex.basemodule.model.mine_model.UserInfoModel;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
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

/**
 * 我的：个人信息、车辆、司机、投诉反馈、线路、黑名单、线上合同、资质认证、银行卡
 */
public interface MineService {

    /**
     * The body map is serialized as a JSON object, so an empty map sends {}.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/getMineInfo")
    Observable<HttpResult<UserInfoModel>> getMineInfo(@Body HashMap<String, String> requestParams);

    /**
     * Logout returns a String payload, not Boolean or Object.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/logout")
    Observable<HttpResult<String>> logout(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/getCompanyBankCardInfo")
    Observable<HttpResult<CompanyBankCardInfoModel>> getCompanyBankCardInfo(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/upgradeCarrier")
    Observable<HttpResult<Boolean>> upgradeCarrier(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/driverAndVehicleCount")
    Observable<HttpResult<CarDriverCount>> driverAndVehicleCount(@Body HashMap<String, String> requestParams);

    /**
     * Paged endpoint: the body carries pageNum and pageSize as strings, and the result is wrapped
     * in PageInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("api/vehicle/getVehicleList")
    Observable<HttpResult<PageInfo<CarModel>>> getCarList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/vehicle/deleteVehicle")
    Observable<HttpResult<Boolean>> deleteCar(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/vehicle/getVehicleDetail")
    Observable<HttpResult<CarDetailModel>> getCarDetail(@Body HashMap<String, String> requestParams);

    /**
     * One endpoint handles both create and update of a vehicle.
     */
    @Headers("Content-Type: application/json")
    @POST("api/vehicle/saveVehicle")
    Observable<HttpResult<Boolean>> saveCar(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/vehicle/applyAuditVehicle")
    Observable<HttpResult<Object>> applyAuditVehicle(@Body HashMap<String, String> requestParams);

    /**
     * The dictionary result is a single DictionaryModel, not a list.
     */
    @Headers("Content-Type: application/json")
    @POST("api/dictionaryCode/getCodeList")
    Observable<HttpResult<DictionaryModel>> getDictionaryCodeList(@Body HashMap<String, String> requestParams);

    /**
     * Paged like the vehicle list, with a PageInfo result.
     */
    @Headers("Content-Type: application/json")
    @POST("api/driver/getDriverList")
    Observable<HttpResult<PageInfo<DriverModel>>> getDriverList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/driver/deleteDriver")
    Observable<HttpResult<Object>> deleteDriver(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/driver/getDriverDetail")
    Observable<HttpResult<DriverDetailModel>> getDriverDetail(@Body HashMap<String, String> requestParams);

    /**
     * Create or update of a driver, keyed on the driverId in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("api/driver/saveDriver")
    Observable<HttpResult<Boolean>> saveDriver(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/driver/applyAuditDriver")
    Observable<HttpResult<Object>> applyAuditDriver(@Body HashMap<String, String> requestParams);

    @Multipart
    @POST("api/uploadFile/uploadFileImage")
    Observable<HttpResult<List<ImageModel>>> uploadImages(@Part List<MultipartBody.Part> parts);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl, @Header("token") String token);

    /**
     * Object-valued map so that fileList is serialized as a JSON array.
     */
    @Headers("Content-Type: application/json")
    @POST("api/complaint/addComplaint")
    Observable<HttpResult<Object>> addComplain(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/complaint/getComplaintDetail")
    Observable<HttpResult<ComplainDetailModel>> getComplainDetail(@Body HashMap<String, String> requestParams);

    /**
     * Paged complaint history, wrapped in PageInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("api/complaint/getComplaintList")
    Observable<HttpResult<PageInfo<HistoryComplainModel>>> getHistoryComplainList(@Body HashMap<String, String> requestParams);

    /**
     * Object-valued body, like addComplain, for its file list.
     */
    @Headers("Content-Type: application/json")
    @POST("api/feedback/addFeedback")
    Observable<HttpResult<Object>> addFeedback(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/feedback/getFeedbackDetail")
    Observable<HttpResult<FeedbackDetailModel>> getFeedbackDetail(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/feedback/getFeedbackList")
    Observable<HttpResult<PageInfo<HistoryFeedBackModel>>> getHistoryFeedBackList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/feedback/getHistoryList")
    Observable<HttpResult<PageInfo<HistoryModel>>> getHistoryList(@Body HashMap<String, String> requestParams);

    /**
     * Cursor-paged: the body carries the last seen blackListId instead of a page number.
     */
    @Headers("Content-Type: application/json")
    @POST("api/blacklist/getBlacklist")
    Observable<HttpResult<BlacklistModel>> getBlacklist(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/blacklist/removeBlacklist")
    Observable<HttpResult<String>> removeBlacklist(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/carrierRoute/searchRoute")
    Observable<HttpResult<MyLinesModel>> searchRoute(@Body HashMap<String, String> requestParams);

    /**
     * Object-valued body carrying cityList as a JSON array, returning the added lines.
     */
    @Headers("Content-Type: application/json")
    @POST("api/carrierRoute/addRoute")
    Observable<HttpResult<AddMyLinesModel>> addRoute(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/carrierRoute/deleteRoute")
    Observable<HttpResult<Object>> deleteRoute(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/carrierRoute/modifyReceiveGoods")
    Observable<HttpResult<Object>> modifyReceiveGoods(@Body HashMap<String, String> requestParams);

    /**
     * Paged contract list filtered by signStatus.
     */
    @Headers("Content-Type: application/json")
    @POST("api/onlineSignContract/getOnlineSignContractList")
    Observable<HttpResult<PageInfo<OnLineContractModel>>> getOnlineSignContractList(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/getQualificationDetail")
    Observable<HttpResult<CompanyCarrierDetailModel>> getQualificationDetail(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/searchCarrierHasChangedAccount")
    Observable<HttpResult<CheckHasChangeAdminModel>> searchCarrierHasChangedAccount(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/authCarrierPerson")
    Observable<HttpResult<Object>> authCarrierPerson(@Body HashMap<String, String> requestParams);

    /**
     * Returns the signature data needed to start face recognition.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/faceRecognition")
    Observable<HttpResult<SignFaceRecognitionModel>> faceRecognition(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/getVerifyCode")
    Observable<HttpResult<Object>> getVerifyCode(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/getPersonDetail")
    Observable<HttpResult<PersonAuthDetailModel>> getPersonDetail(@Body HashMap<String, String> requestParams);

    /**
     * Flat string body holding the bank, province and city ids and names.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/authCarrierAccount")
    Observable<HttpResult<Object>> authCarrierAccount(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/getAccountDetail")
    Observable<HttpResult<PublicAccountAuthDetailModel>> getAccountDetail(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/getConfirmPaymentPageInfo")
    Observable<HttpResult<PaymentInfoModel>> getConfirmPaymentPageInfo(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/confirmAccountPayment")
    Observable<HttpResult<Object>> confirmAccountPayment(@Body HashMap<String, String> requestParams);

    /**
     * The result is a plain List, not a PageInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/searchEnableContractPhone")
    Observable<HttpResult<List<SearchEnableContractPhoneModel>>> searchEnableContractPhone(@Body HashMap<String, String> requestParams);

    /**
     * Shared endpoint for adding or changing the admin account.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/addOrModifyCarrierNewAccount")
    Observable<HttpResult<Object>> addOrModifyCarrierNewAccount(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/searchAccountAuditDetail")
    Observable<HttpResult<AdminAuditDetailModel>> searchAccountAuditDetail(@Body HashMap<String, String> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/uploadRoadTransportFile")
    Observable<HttpResult<Object>> uploadRoadTransportFile(@Body HashMap<String, String> requestParams);

    /**
     * Object-valued map, though the values put in by MineApi are all strings.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/saveCompany")
    Observable<HttpResult<Boolean>> saveCompany(@Body HashMap<String, Object> requestParams);

    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/bindingCompanyBankCard")
    Observable<HttpResult<Object>> bindingCompanyBankCard(@Body HashMap<String, String> requestParams);

    /**
     * Sends the common request data only, with no card id.
     */
    @Headers("Content-Type: application/json")
    @POST("api/companyCarrier/unBindCompanyBankCard")
    Observable<HttpResult<Object>> unBindCompanyBankCard(@Body HashMap<String, String> requestParams);
}
