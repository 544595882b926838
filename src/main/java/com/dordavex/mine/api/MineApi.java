/*
 * Builds the request bodies for the "mine" section and forwards each one to the matching
 * MineService call. Most methods fill an HttpParam builder with string key/value pairs, then pass
 * the ended map to the service. Calls whose bodies carry lists use HttpParamObj instead, matching
 * the service's HashMap<String, Object> parameters. Paged list calls send a page number together
 * with the fixed PAGE_SIZE. File upload builds a multipart body instead, and download passes a
 * full URL with the token as a header. Every method returns the Retrofit Observable without
 * subscribing, so no request is sent until a caller subscribes.
 */
package com.dordavex.mine.api;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.HttpParamObj;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.model.BankNameModel;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.mine_model.AdminAuditDetailModel;
import com.dordavex.basemodule.model.mine_model.CheckHasChangeAdminModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.PaymentInfoModel;
import com.dordavex.basemodule.model.mine_model.PersonAuthDetailModel;
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel;
import com.dordavex.basemodule.model.mine_model.SearchEnableContractPhoneModel;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;
import com.dordavex.basemodule.model.mine_model.AddCityModel;
import com.dordavex.basemodule.model.mine_model.AddMyLinesModel;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MineApi {

    /**
     * Held as a string because the request maps are string-valued. For example, page 2 is sent as
     * pageNum "2" with pageSize "15".
     */
    private static final String PAGE_SIZE = "15";

    /**
     * Created eagerly when the class loads. getInstance always returns this same object.
     */
    private static MineApi mineApi = new MineApi();

    public static MineApi getInstance() {
        return mineApi;
    }

    /**
     * Built once per MineApi instance. Since only the singleton is ever constructed here, all
     * calls share this one service proxy.
     */
    private final MineService mineService = RetroAPIFactory.create(MineService.class);

    //----------------我的----------------

    public Observable<HttpResult<UserInfoModel>> getMineInfo() {
        // No extra keys are added, so the body holds only what HttpParam.createParams().end()
        // produces on its own.
        return mineService.getMineInfo(HttpParam.createParams().end());
    }

    public Observable<HttpResult<String>> logout() {
        return mineService.logout(HttpParam.createParams().end());
    }

    public Observable<HttpResult<CompanyBankCardInfoModel>> getCompanyBankCardInfo() {
        return mineService.getCompanyBankCardInfo(HttpParam.createParams().end());
    }

    public Observable<HttpResult<Boolean>> upgradeCarrier() {
        return mineService.upgradeCarrier(HttpParam.createParams().end());
    }

    //----------------车辆、司机----------------

    public Observable<HttpResult<CarDriverCount>> driverAndVehicleCount() {
        return mineService.driverAndVehicleCount(HttpParam.createParams().end());
    }

    /**
     * The int page is turned into a string with String.valueOf. The keyword is sent as
     * vehicleNumber, so the server filters the list by plate number.
     */
    public Observable<HttpResult<PageInfo<CarModel>>> getCarList(int page, String keyword) {
        return mineService.getCarList(HttpParam.createParams()
                .putParam("pageNum", String.valueOf(page))
                .putParam("pageSize", PAGE_SIZE)
                .putParam("vehicleNumber", keyword)
                .end());
    }

    public Observable<HttpResult<Boolean>> deleteCar(String vehicleId) {
        return mineService.deleteCar(HttpParam.createParams().putParam("vehicleId", vehicleId).end());
    }

    public Observable<HttpResult<CarDetailModel>> getCarDetail(String vehicleId) {
        return mineService.getCarDetail(HttpParam.createParams().putParam("vehicleId", vehicleId).end());
    }

    /**
     * 新增（vehicleId 为空）或修改车辆
     */
    public Observable<HttpResult<Boolean>> saveCar(String vehicleId, String vehicleNumber, String vehicleMassType,
                                                   String vehicleTypeCode, String vehicleColorCode, String driveShaftNumber,
                                                   String drivingLicenseFrontImage, String drivingLicenseBackImage,
                                                   String roadTransportCertificateImage) {
        // One call serves both create and update, and vehicleId decides which. The image arguments
        // are passed through as given, unlike the ImageModel-based methods below, which go through
        // relativePath.
        return mineService.saveCar(HttpParam.createParams()
                .putParam("vehicleId", vehicleId)
                .putParam("vehicleNumber", vehicleNumber)
                .putParam("vehicleMassType", vehicleMassType)
                .putParam("vehicleTypeCode", vehicleTypeCode)
                .putParam("vehicleColorCode", vehicleColorCode)
                .putParam("driveShaftNumber", driveShaftNumber)
                .putParam("drivingLicenseFrontImage", drivingLicenseFrontImage)
                .putParam("drivingLicenseBackImage", drivingLicenseBackImage)
                .putParam("roadTransportCertificateImage", roadTransportCertificateImage)
                .end());
    }

    /**
     * 车辆申请审核
     *
     * @param drivingLicenseImage 行驶证图片
     * @param vehicleIdentificationNumber 车辆识别代号
     */
    public Observable<HttpResult<Object>> applyAuditVehicle(String drivingLicenseImage, String vehicleIdentificationNumber, String vehicleId) {
        // Sends the licence image, identification number and vehicle id as three plain string
        // fields.
        return mineService.applyAuditVehicle(HttpParam.createParams()
                .putParam("drivingLicenseImage", drivingLicenseImage)
                .putParam("vehicleIdentificationNumber", vehicleIdentificationNumber)
                .putParam("vehicleId", vehicleId)
                .end());
    }

    /**
     * @param codeType 2：车辆颜色 3：车辆类型
     * @param name     按名称搜索
     */
    public Observable<HttpResult<DictionaryModel>> getDictionaryCodeList(String codeType, String name) {
        // Both codeType and name are sent as given. The caller picks codeType from the values
        // documented above.
        return mineService.getDictionaryCodeList(HttpParam.createParams()
                .putParam("codeType", codeType)
                .putParam("name", name)
                .end());
    }

    public Observable<HttpResult<PageInfo<DriverModel>>> getDriverList(int page, String searchInfo) {
        // The single search term goes under driverNameAndPhone, so the server filters by name or
        // phone with one field.
        return mineService.getDriverList(HttpParam.createParams()
                .putParam("pageNum", String.valueOf(page))
                .putParam("pageSize", PAGE_SIZE)
                .putParam("driverNameAndPhone", searchInfo)
                .end());
    }

    public Observable<HttpResult<Object>> deleteDriver(String driverId) {
        return mineService.deleteDriver(HttpParam.createParams().putParam("driverId", driverId).end());
    }

    public Observable<HttpResult<DriverDetailModel>> getDriverDetail(String driverId) {
        return mineService.getDriverDetail(HttpParam.createParams().putParam("driverId", driverId).end());
    }

    /**
     * 新增（driverId 为空）或修改司机
     *
     * @param driverSex 1：男 2：女
     */
    public Observable<HttpResult<Boolean>> saveDriver(String driverId, String driverName, String driverSex, String driverPhone,
                                                      String identityNumber, String identityFaceFile, String identityNationalFile,
                                                      String driversLicense, String qualification, String source) {
        // Same create-or-update pattern as saveCar, keyed on driverId. The sex value and source
        // are passed through unchanged.
        return mineService.saveDriver(HttpParam.createParams()
                .putParam("driverId", driverId)
                .putParam("driverName", driverName)
                .putParam("driverSex", driverSex)
                .putParam("driverPhone", driverPhone)
                .putParam("identityNumber", identityNumber)
                .putParam("identityFaceFile", identityFaceFile)
                .putParam("identityNationalFile", identityNationalFile)
                .putParam("driversLicense", driversLicense)
                .putParam("qualification", qualification)
                .putParam("source", source)
                .end());
    }

    /**
     * 司机申请审核
     *
     * @param driversLicense 驾驶证图片
     * @param qualification 从业资格证图片
     * @param qualificationNumber 从业资格证号
     */
    public Observable<HttpResult<Object>> applyAuditDriver(String driverId, String driversLicense, String qualification, String qualificationNumber) {
        // The images and the certificate number are sent as plain strings together with driverId.
        return mineService.applyAuditDriver(HttpParam.createParams()
                .putParam("driverId", driverId)
                .putParam("driversLicense", driversLicense)
                .putParam("qualification", qualification)
                .putParam("qualificationNumber", qualificationNumber)
                .end());
    }

    //----------------文件----------------

    public Observable<HttpResult<List<ImageModel>>> uploadFiles(String... paths) {
        // A form-type builder whose first part is the token, read from QiyaApp at call time.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", QiyaApp.getInstance().getToken());
        // One part named "file" is added per path, each using the file's own name. With zero paths
        // the body carries only the token. Paths are not checked here; OkHttp reads each file only
        // when the request body is written, so a missing file shows up as an error on the returned
        // Observable.
        for (String path : paths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        // Only the list of parts is passed, because the service method is @Multipart and builds
        // its own multipart body from them. The response lists one ImageModel per uploaded image.
        return mineService.uploadImages(builder.build().parts());
    }

    public Observable<ResponseBody> downloadFile(String url) {
        // The URL is used as given, and the token travels as a header rather than in a body, since
        // this is a GET.
        return mineService.downloadFile(url, QiyaApp.getInstance().getToken());
    }

    //----------------投诉、反馈----------------

    /**
     * @param complaintType   1：需求单 0：其他
     * @param demandOrderCode 投诉的星禾单号（类型为其他时为空）
     * @param fileList        图片的相对路径
     */
    public Observable<HttpResult<Object>> addComplain(String complaintContent, String complaintType, String demandOrderCode, List<String> fileList) {
        // HttpParamObj is used because fileList is a List and must stay a JSON array, not be
        // flattened to a string.
        return mineService.addComplain(HttpParamObj.createParams()
                .putParam("complaintContent", complaintContent)
                .putParam("complaintType", complaintType)
                .putParam("demandOrderCode", demandOrderCode)
                .putParam("fileList", fileList)
                .end());
    }

    public Observable<HttpResult<ComplainDetailModel>> getComplainDetail(String complaintId) {
        return mineService.getComplainDetail(HttpParam.createParams().putParam("complaintId", complaintId).end());
    }

    public Observable<HttpResult<PageInfo<HistoryComplainModel>>> getHistoryComplainList(int page, String complaintTime) {
        // complaintTime is passed as given to filter the history list.
        return mineService.getHistoryComplainList(HttpParam.createParams()
                .putParam("pageNum", String.valueOf(page))
                .putParam("pageSize", PAGE_SIZE)
                .putParam("complaintTime", complaintTime)
                .end());
    }

    /**
     * @param trayNumber 托盘编号（托盘类反馈）
     * @param fileList   图片的相对路径
     */
    public Observable<HttpResult<Object>> addFeedback(String feedbackContent, String feedbackType, String trayNumber, List<String> fileList) {
        // Same shape as addComplain: a string-and-list body, with trayNumber sent even when it is
        // empty.
        return mineService.addFeedback(HttpParamObj.createParams()
                .putParam("feedbackContent", feedbackContent)
                .putParam("feedbackType", feedbackType)
                .putParam("trayNumber", trayNumber)
                .putParam("fileList", fileList)
                .end());
    }

    public Observable<HttpResult<FeedbackDetailModel>> getFeedbackDetail(String feedbackId) {
        return mineService.getFeedbackDetail(HttpParam.createParams().putParam("feedbackId", feedbackId).end());
    }

    public Observable<HttpResult<PageInfo<HistoryFeedBackModel>>> getHistoryFeedBackList(int page) {
        // Page number and page size only, with no filter field.
        return mineService.getHistoryFeedBackList(HttpParam.createParams()
                .putParam("pageNum", String.valueOf(page))
                .putParam("pageSize", PAGE_SIZE)
                .end());
    }

    public Observable<HttpResult<PageInfo<HistoryModel>>> getHistoryList(int page) {
        // Same paging as the feedback list, but against the history endpoint.
        return mineService.getHistoryList(HttpParam.createParams()
                .putParam("pageNum", String.valueOf(page))
                .putParam("pageSize", PAGE_SIZE)
                .end());
    }

    //----------------黑名单----------------

    /**
     * @param lastBlackListId 上一页最后一条的 id，空为第一页
     */
    public Observable<HttpResult<BlacklistModel>> getBlacklist(String lastBlackListId) {
        // Cursor paging: the id of the last row already shown is sent as blackListId, together
        // with the fixed page size, instead of a page number.
        return mineService.getBlacklist(HttpParam.createParams()
                .putParam("blackListId", lastBlackListId)
                .putParam("pageSize", PAGE_SIZE)
                .end());
    }

    public Observable<HttpResult<String>> removeBlacklist(String blackListId) {
        // Removes one entry by its id. The result type is String, unlike the Boolean or Object
        // results used elsewhere.
        return mineService.removeBlacklist(HttpParam.createParams().putParam("blackListId", blackListId).end());
    }

    //----------------我的线路----------------

    public Observable<HttpResult<MyLinesModel>> searchRoute() {
        return mineService.searchRoute(HttpParam.createParams().end());
    }

    /**
     * @param routeType 1：起始地 2：目的地
     */
    public Observable<HttpResult<AddMyLinesModel>> addRoute(String routeType, String provinceId, String provinceName, ArrayList<AddCityModel> cityList) {
        // cityList is put into an Object-valued map, so it is sent as a JSON array of AddCityModel
        // entries.
        return mineService.addRoute(HttpParamObj.createParams()
                .putParam("routeType", routeType)
                .putParam("provinceId", provinceId)
                .putParam("provinceName", provinceName)
                .putParam("cityList", cityList)
                .end());
    }

    public Observable<HttpResult<Object>> deleteRoute(String carrierRouteId) {
        // Deletes one route by carrierRouteId.
        return mineService.deleteRoute(HttpParam.createParams().putParam("carrierRouteId", carrierRouteId).end());
    }

    public Observable<HttpResult<Object>> modifyReceiveGoods(String receiveBack) {
        // receiveBack is forwarded unchanged.
        return mineService.modifyReceiveGoods(HttpParam.createParams().putParam("receiveBack", receiveBack).end());
    }

    //----------------线上合同----------------

    public Observable<HttpResult<PageInfo<OnLineContractModel>>> getOnlineSignContractList(int page, String signStatus) {
        // signStatus filters the contract list and is combined with the usual paging keys.
        return mineService.getOnlineSignContractList(HttpParam.createParams()
                .putParam("pageNum", String.valueOf(page))
                .putParam("pageSize", PAGE_SIZE)
                .putParam("signStatus", signStatus)
                .end());
    }

    //----------------资质认证----------------

    public Observable<HttpResult<CompanyCarrierDetailModel>> getQualificationDetail() {
        // No extra keys are added; the server identifies the company from the common request data.
        return mineService.getQualificationDetail(HttpParam.createParams().end());
    }

    public Observable<HttpResult<CheckHasChangeAdminModel>> searchCarrierHasChangedAccount(String companyId) {
        // Sends only companyId to ask whether the company's admin account has changed.
        return mineService.searchCarrierHasChangedAccount(HttpParam.createParams().putParam("companyId", companyId).end());
    }

    /**
     * 个人实名认证：短信验证码或人脸识别的订单号二选一
     *
     * @param ifFaceRecognition 1：人脸识别 0：短信验证码
     */
    public Observable<HttpResult<Object>> authCarrierPerson(String verificationCode, String ifFaceRecognition, String orderNo) {
        // All three fields are always sent, so the unused one (the code or the order number) goes
        // along as whatever the caller passes.
        return mineService.authCarrierPerson(HttpParam.createParams()
                .putParam("verificationCode", verificationCode)
                .putParam("ifFaceRecognition", ifFaceRecognition)
                .putParam("orderNo", orderNo)
                .end());
    }

    /**
     * 取人脸识别的签名等参数
     */
    public Observable<HttpResult<SignFaceRecognitionModel>> faceRecognition(String identityNumber, String name, String orderNo) {
        // The same orderNo is later passed to authCarrierPerson when face recognition is chosen.
        return mineService.faceRecognition(HttpParam.createParams()
                .putParam("identityNumber", identityNumber)
                .putParam("name", name)
                .putParam("orderNo", orderNo)
                .end());
    }

    /**
     * 给管理员手机发实名认证的短信验证码
     */
    public Observable<HttpResult<Object>> getVerifyCode() {
        // No extra keys are added.
        return mineService.getVerifyCode(HttpParam.createParams().end());
    }

    public Observable<HttpResult<PersonAuthDetailModel>> getPersonDetail() {
        // No extra keys are added.
        return mineService.getPersonDetail(HttpParam.createParams().end());
    }

    /**
     * 对公账户认证
     */
    public Observable<HttpResult<Object>> authCarrierAccount(String bankAccount, BankNameModel bankName, String accountOpeningBranch,
                                                             ProvinceCityModel province, ProvinceCityModel city) {
        // Each model argument may be null. A null bank, province or city sends "" for both its id
        // and its name. Province and city ids pass through String.valueOf, so an id of 11 is sent
        // as "11", while the bank id is put in as returned.
        return mineService.authCarrierAccount(HttpParam.createParams()
                .putParam("bankAccount", bankAccount)
                .putParam("bankId", bankName == null ? "" : bankName.getId())
                .putParam("bankName", bankName == null ? "" : bankName.getName())
                .putParam("accountOpeningBranch", accountOpeningBranch)
                .putParam("provinceId", province == null ? "" : String.valueOf(province.getId()))
                .putParam("provinceName", province == null ? "" : province.getName())
                .putParam("cityId", city == null ? "" : String.valueOf(city.getId()))
                .putParam("cityName", city == null ? "" : city.getName())
                .end());
    }

    public Observable<HttpResult<PublicAccountAuthDetailModel>> getAccountDetail() {
        // No extra keys are added.
        return mineService.getAccountDetail(HttpParam.createParams().end());
    }

    public Observable<HttpResult<PaymentInfoModel>> getConfirmPaymentPageInfo() {
        // No extra keys are added.
        return mineService.getConfirmPaymentPageInfo(HttpParam.createParams().end());
    }

    /**
     * @param amount 对公账户收到的打款金额
     */
    public Observable<HttpResult<Object>> confirmAccountPayment(String amount) {
        // amount is sent as the string typed by the user, with no parsing or formatting here.
        return mineService.confirmAccountPayment(HttpParam.createParams().putParam("amount", amount).end());
    }

    /**
     * 可设为管理员的联系人（子账号）
     */
    public Observable<HttpResult<List<SearchEnableContractPhoneModel>>> searchEnableContractPhone() {
        // No extra keys are added.
        return mineService.searchEnableContractPhone(HttpParam.createParams().end());
    }

    /**
     * 新增或修改管理员
     *
     * @param ifLegal 1：法人 0：非法人（需授权书）
     */
    public Observable<HttpResult<Object>> addOrModifyCarrierNewAccount(String companyAuditId, int ifLegal, ImageModel identityFace,
                                                                       ImageModel identityNational, ImageModel authorization,
                                                                       String name, String identityNumber, String identityValidity,
                                                                       SearchEnableContractPhoneModel contact, String verificationCode) {
        // ifLegal is sent as "1" or "0" via String.valueOf. Missing images become "" through
        // relativePath. A null contact sends an empty contact id and phone.
        return mineService.addOrModifyCarrierNewAccount(HttpParam.createParams()
                .putParam("companyAuditId", companyAuditId)
                .putParam("ifLegal", String.valueOf(ifLegal))
                .putParam("identityFaceFile", relativePath(identityFace))
                .putParam("identityNationalFile", relativePath(identityNational))
                .putParam("authorizationFile", relativePath(authorization))
                .putParam("contactName", name)
                .putParam("identityNumber", identityNumber)
                .putParam("identityValidity", identityValidity)
                .putParam("carrierContactId", contact == null ? "" : contact.getCarrierContactId())
                .putParam("contactPhone", contact == null ? "" : contact.getContactPhone())
                .putParam("verificationCode", verificationCode)
                .end());
    }

    public Observable<HttpResult<AdminAuditDetailModel>> searchAccountAuditDetail(String companyAdminAuditId) {
        // Looks up one admin audit by its id.
        return mineService.searchAccountAuditDetail(HttpParam.createParams()
                .putParam("companyAdminAuditId", companyAdminAuditId).end());
    }

    public Observable<HttpResult<Object>> uploadRoadTransportFile(ImageModel roadTransportFile) {
        // A null image sends an empty roadTransportCertificateImage.
        return mineService.uploadRoadTransportFile(HttpParam.createParams()
                .putParam("roadTransportCertificateImage", relativePath(roadTransportFile)).end());
    }

    /**
     * 提交资质认证
     *
     * @param type              1：企业 2：个人
     * @param isLegalPerson     联系人是否法人
     * @param isAuthModify      是否为认证后修改
     * @param ifFaceRecognition 个人认证是否用人脸识别
     */
    public Observable<HttpResult<Boolean>> saveCompany(CompanyCarrierDetailModel model, int type, ImageModel tradingCertificate,
                                                       ImageModel roadTransportCertificate, ImageModel identityFace,
                                                       ImageModel identityNational, ImageModel authorization,
                                                       String companyName, String tradingCertificateValidityTime, String legalPerson,
                                                       String unifiedSocialCreditCode, String contactName, String identityNumber,
                                                       String identityValidity, boolean isLegalPerson, String isAuthModify,
                                                       String ifFaceRecognition) {
        // model is dereferenced without a check, so it must be non-null. The company id and
        // contact phone come from it, and the rest from the arguments. type becomes "1" or "2",
        // the boolean isLegalPerson becomes ifLegal "1"/"0", and each image goes through
        // relativePath.
        return mineService.saveCompany(HttpParamObj.createParams()
                .putParam("companyId", model.getCompanyId())
                .putParam("contactPhone", model.getContactPhone())
                .putParam("type", String.valueOf(type))
                .putParam("tradingCertificateImage", relativePath(tradingCertificate))
                .putParam("roadTransportCertificateImage", relativePath(roadTransportCertificate))
                .putParam("identityFaceFile", relativePath(identityFace))
                .putParam("identityNationalFile", relativePath(identityNational))
                .putParam("authorizationFile", relativePath(authorization))
                .putParam("companyName", companyName)
                .putParam("tradingCertificateValidityTime", tradingCertificateValidityTime)
                .putParam("legalPerson", legalPerson)
                .putParam("unifiedSocialCreditCode", unifiedSocialCreditCode)
                .putParam("contactName", contactName)
                .putParam("identityNumber", identityNumber)
                .putParam("identityValidity", identityValidity)
                .putParam("ifLegal", isLegalPerson ? "1" : "0")
                .putParam("isAuthModify", isAuthModify)
                .putParam("ifFaceRecognition", ifFaceRecognition)
                .end());
    }

    //----------------银行卡----------------

    /**
     * @param bankAccountName 开户行
     * @param braBankName     开户支行
     * @param bankAccount     银行账号
     */
    public Observable<HttpResult<Object>> bindingCompanyBankCard(String bankAccountName, String braBankName, String bankAccount) {
        // All three values are sent exactly as passed.
        return mineService.bindingCompanyBankCard(HttpParam.createParams()
                .putParam("bankAccountName", bankAccountName)
                .putParam("braBankName", braBankName)
                .putParam("bankAccount", bankAccount)
                .end());
    }

    public Observable<HttpResult<Object>> unBindCompanyBankCard() {
        // No extra keys are added.
        return mineService.unBindCompanyBankCard(HttpParam.createParams().end());
    }

    /**
     * Maps a missing image to "" so optional attachments are still present as empty strings rather
     * than null.
     */
    private static String relativePath(ImageModel imageModel) {
        return imageModel == null ? "" : imageModel.getRelativePath();
    }
}
