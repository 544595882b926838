/*
 * Singleton facade that turns typed arguments into request maps or multipart parts and hands them
 * to the matching BaseModuleService call. It returns that call's RxJava Observable unchanged, so
 * callers choose threading and subscription. Requests with only String values are built with
 * HttpParam; those carrying a list or the scanner payloads use HttpParamObj, whose map holds
 * Object values. The QiyaApp token is attached by hand only on the upload and download paths.
 * Nothing is sent until the returned Observable is subscribed.
 */
package com.dordavex.basemodule.api;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.DictionaryCodeListRequestEnum;
import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.HttpParamObj;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class BaseModuleApi {
    /**
     * Created eagerly when the class loads. Constructing it also builds the Retrofit service
     * below, so every caller shares one service proxy.
     */
    private static BaseModuleApi api = new BaseModuleApi();

    public static BaseModuleApi getInstance() {
        return api;
    }

    /**
     * Retrofit proxy created once through RetroAPIFactory; the methods below reach the network
     * only through it.
     */
    private final BaseModuleService baseModuleService =
            RetroAPIFactory.create(BaseModuleService.class);

    /**
     * Convenience overload that fixes the source value to "2" and delegates to the three-argument
     * getCode further down.
     */
    public Observable<HttpResult<String>> getCode(String phoneNumber, String verificationType) {
        return getCode(phoneNumber, "2", verificationType);
    }

    /**
     * @param personName      姓名
     * @param personIdentity  证件号码
     * @param personPhone     电话号码
     */
    public Observable<HttpResult<VerifyPersonThreeElementsModel>> verifyPersonThreeElements(
            @NotNull String personName, @NotNull String personIdentity, @NotNull String personPhone) {
        // The three elements go out under the keys identity, mobile and name. No local validation
        // is done, so blank strings are sent as they are.
        HashMap<String, String> requestParams = HttpParam.createParams()
                .putParam("identity", personIdentity)
                .putParam("mobile", personPhone)
                .putParam("name", personName)
                .end();
        return baseModuleService.verifyPersonThreeElements(requestParams);
    }

    public Observable<HttpResult<CheckCarrierStatusModel>> checkCarrierStatus() {
        // No explicit entries are added, so the body holds only what HttpParam.createParams()
        // supplies by itself; checkCarrierIdentity below builds its body the same way.
        HashMap<String, String> requestParams = HttpParam.createParams()
                .end();
        return baseModuleService.checkCarrierStatus(requestParams);
    }

    public Observable<HttpResult<CheckCarrierModel>> checkCarrierIdentity() {
        HashMap<String, String> requestParams = HttpParam.createParams()
                .end();
        return baseModuleService.checkCarrierIdentity(requestParams);
    }

    public Observable<HttpResult<GetDictionaryCodeModel>> getDictionaryCodeList(@NotNull DictionaryCodeListRequestEnum requestEnum, @NotNull String name) {
        HashMap<String, String> requestParams = HttpParam.createParams()
                .putParam("codeType", requestEnum.getType() + "")
                .putParam("name", name)
                .end();
        return baseModuleService.getDictionaryCodeList(requestParams);
    }

    /**
     * @param onlineSigningContractId 线上合同ID
     * @param verificationCode        短信验证码
     */
    public Observable<HttpResult<Object>> confirmSignContract(String onlineSigningContractId, String verificationCode) {
        HashMap<String, String> requestParams = HttpParam.createParams()
                .putParam("onlineSigningContractId", onlineSigningContractId)
                .putParam("verificationCode", verificationCode)
                .end();
        return baseModuleService.confirmSignContract(requestParams);
    }

    /**
     * Builds one multipart form whose first part is the session token, followed by one part per
     * path, all under the field name file. With no paths the form still holds the token part,
     * which keeps MultipartBody.Builder.build() from throwing on an empty body.
     */
    public Observable<HttpResult<List<ImageModel>>> uploadFiles(String... path) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType
                (MultipartBody.FORM)
                .addFormDataPart("token", QiyaApp.getInstance().getToken());
        for (int i = 0; i < path.length; i++) {
            File file = new File(path[i]);
            // The file is only referenced here. OkHttp reads its bytes when the request body is
            // written, so a missing or unreadable path surfaces as an error on the returned
            // Observable rather than as an exception from this method.
            RequestBody requestBody = RequestBody.create(MediaType.parse
                    ("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(),
                    requestBody);
        }
        // The built body is taken apart into its parts because the service method takes a list of
        // parts, and Retrofit wraps them in a new multipart body of its own.
        List<MultipartBody.Part> parts = builder.build().parts();
        return baseModuleService.uploadImages(parts);
    }

    public Observable<HttpResult<String>> fPickUpGoods(List<String> imageCodes,
                                                       String externalCarrierOrderCode) {
        HttpParamObj requestParams = HttpParamObj.createParams();
        // tmpUrl is left out entirely for a null or empty list instead of being sent as an empty
        // array. Carrying a list value is why this request uses the Object-valued HttpParamObj.
        if (imageCodes != null && !imageCodes.isEmpty()) {
            requestParams.putParam("tmpUrl", imageCodes);
        }
        requestParams.putParam("externalCarrierOrderCode", externalCarrierOrderCode);
        HashMap<String, Object> paramsObj =
                requestParams.end();
        return baseModuleService.fPickUpGoods(paramsObj);
    }

    public Observable<HttpResult<String>> getCode(String b_phoneNumber,
                                                  String sms_source,
                                                  String verificationType) {
        // This is the only request built with createParams(true); every other String-map request
        // here uses the no-argument form.
        HashMap<String, String> requestParams = HttpParam.createParams(true)
                .putParam("mobile", b_phoneNumber)
                .putParam("source", sms_source)
                .putParam("verificationType", verificationType)
                .end();
        return baseModuleService.getCode(requestParams);
    }

    /**
     * 根据承运商id 和输入的司机姓名或司机手机号码 查询司机
     */
    @NotNull
    public Observable<HttpResult<List<DriverByNameAndPhoneModel>>> getDriverByPhone(@NotNull String driverNameAndPhone, @NotNull String companyCarrierId) {
        HashMap<String, String> requestParams = HttpParam.createParams()
                .putParam("companyCarrierId", companyCarrierId)
                .putParam("driverNameAndPhone", driverNameAndPhone)
                .end();
        return baseModuleService.getDriverByPhone(requestParams);
    }

    /**
     * @param carrierOrderId 承运商订单表id
     */
    public Observable<HttpResult<String>> yPickUpGoods(String carrierOrderId, String carrierOrderCode) {
        HttpParamObj requestParams = HttpParamObj.createParams();
        requestParams.putParam("carrierOrderId", carrierOrderId);
        requestParams.putParam("carrierOrderCode", carrierOrderCode);
        // operationType is fixed at "1" on every call; callers cannot choose another value through
        // this method.
        requestParams.putParam("operationType", "1");
        HashMap<String, Object> paramsObj =
                requestParams.end();
        return baseModuleService.yPickUpGoods(paramsObj);
    }

    public Observable<HttpResult<VerificationYQrCodeResponseModel>> verificationYQrCode(String carrierOrderCode) {
        // Sends only carrierOrderCode, without the carrierOrderId that yPickUpGoods also sends.
        // The chained form works because putParam returns the builder.
        HashMap<String, Object> requestParams = HttpParamObj.createParams()
                .putParam("carrierOrderCode", carrierOrderCode)
                .end();
        return baseModuleService.verificationYQrCode(requestParams);
    }

    public Observable<HttpResult<FScanCodePickUpGoodsDetailModel>> verificationFQrCode(String code) {
        HttpParamObj requestParams = HttpParamObj.createParams();
        requestParams.putParam("code", code);
        HashMap<String, Object> paramsObj =
                requestParams.end();
        return baseModuleService.verificationFQrCode(paramsObj);
    }

    public Observable<HttpResult<Object>> addBlack(String demandOrderId,
                                                   String blackMobile,
                                                   String verifyCode,
                                                   String pullBlackType,
                                                   String remark
    ) {
        // The blacklisted number goes out under the key mobile, not blackMobile. All five values,
        // including the free-text remark, are passed through without checks.
        HashMap<String, String> requestParams = HttpParam.createParams()
                .putParam("demandOrderId", demandOrderId)
                .putParam("mobile", blackMobile)
                .putParam("verifyCode", verifyCode)
                .putParam("pullBlackType", pullBlackType)
                .putParam("remark", remark)
                .end();
        return baseModuleService.addBlack(requestParams);
    }

    @NotNull
    public Observable<HttpResult<List<SearchDriverAndVehicleModel>>> searchDriverAndVehicle( @NotNull String vehicleNo) {
        HashMap<String, String> requestParams = HttpParam.createParams()
                .putParam("vehicleNo", vehicleNo)
                .end();
        return baseModuleService.searchDriverAndVehicle(requestParams);
    }

    public Observable<ResponseBody> downloadFile(String filePath) {
        // filePath becomes the request URL, so it may be absolute or relative to the Retrofit base
        // URL, and the token travels in a header rather than a body. Because the service method is
        // streamed, the caller must read and close the ResponseBody.
        return baseModuleService.downloadFile(filePath, QiyaApp.getInstance().getToken());
    }
}
