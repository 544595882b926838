/*
 * Turns caller arguments for carrier orders, external orders, file uploads and vehicle tracking
 * into request bodies, and hands each body to the matching OrdersService call, returning its
 * Observable unchanged. Methods build their maps with HttpParam when every value is a string. They
 * use HttpParamObj when lists, model objects or coordinates must be sent. The two upload methods
 * instead assemble multipart parts, with the app token added as a form field. Apart from the
 * service reference, which each instance obtains once, the class keeps no state, so its methods
 * can be called in any order.
 */
package com.dordavex.orders.api;

import com.amap.api.location.AMapLocation;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.HttpParamObj;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.order_model.AccessSDKUpdateUploadStatusRequestModel;
import com.dordavex.basemodule.model.order_model.CarrierOrderGoodsLoadUnloadRequest;
import com.dordavex.basemodule.model.order_model.OrderSearchConditionModel;
import com.dordavex.orders.model.ExternalLogisticsDetailModel;
import com.dordavex.orders.model.ExternalOrderDetailModel;
import com.dordavex.orders.model.ExternalOrderModel;
import com.dordavex.orders.model.LocationLineModel;
import com.dordavex.orders.model.LocationPositionModel;
import com.dordavex.orders.model.LogisticsDetailModel;
import com.dordavex.orders.model.LogisticsTicketsEvidenceModel;
import com.dordavex.orders.model.LogisticsTicketsModel;
import com.dordavex.orders.model.OrderDetailModel;
import com.dordavex.orders.model.OrderListModel;
import com.dordavex.orders.model.OrderQueryRequest;
import com.dordavex.orders.model.OrderTotalModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrdersApi {

    /**
     * Returns the instance created during class initialization. The constructor is public, so code
     * that calls it directly gets a separate instance with its own service object.
     */
    public static OrdersApi getInstance() {
        return ordersApi;
    }

    private static OrdersApi ordersApi = new OrdersApi();

    /**
     * Set once in the constructor and never reassigned, so every method on an instance delegates
     * to the same service object.
     */
    private final OrdersService ordersService;

    public OrdersApi () {
        ordersService = RetroAPIFactory.create(OrdersService.class);
    }

    /**
     * Looks up pick-up details by the scanned code, which becomes the single body field "code".
     */
    public Observable<HttpResult<FScanCodePickUpGoodsDetailModel>> getFOrderDetail(String code){
        HttpParamObj params = HttpParamObj.createParams();
        params.putParam("code", code);
        HashMap<String, Object> requestParams = params.end();

        return ordersService.getFOrderDetail(requestParams);
    }

    public Observable<HttpResult<String>> fPickUpGoods(List<String> tmpUrl, String externalCarrierOrderId){
        HttpParamObj params = HttpParamObj.createParams();
        // A null or empty URL list is left out, so the body then has no tmpUrl key at all instead
        // of carrying an empty or null value.
        if(tmpUrl!=null && !tmpUrl.isEmpty()){
            params.putParam("tmpUrl", tmpUrl);
        }
        // The id argument is sent under the key externalCarrierOrderCode.
        params.putParam("externalCarrierOrderCode", externalCarrierOrderId);
        HashMap<String, Object> requestParams = params.end();

        return ordersService.fPickUpGoods(requestParams);
    }

    /**
     * Builds at most one filter group, chosen by type, then always appends paging. For example,
     * type 2 with searchType 5 and searchValue "A1" yields vehicleNo=A1 plus pageNum and pageSize.
     * Type 1 yields startTime and endTime read from req. req must be non-null, because paging is
     * read from it on every path.
     */
    public Observable<HttpResult<OrderListModel>> searchOrderList(OrderQueryRequest req , int type , int searchType ,String searchValue){

        // type: 0 按状态, 1 按时间段, 2 按 searchType 指定的字段搜索
        HttpParam httpParam = HttpParam.createParams();
        // A type outside 0 to 2 matches no case, so the request carries paging only.
        switch (type){
            case 0:
                httpParam.putParam("status",req.getOrderStatus());
                break;
            case 1:
                httpParam.putParam("endTime",req.getEndTime()).putParam("startTime",req.getStartTime());
                break;
            case 2:
                // searchType 1 to 6 selects the key demandOrderCode, customerOrderCode,
                // companyEntrustName, carrierOrderCode, vehicleNo or driver. Any other value adds
                // no key, and only paging is sent.
                switch (searchType){
                    case 1:
                        httpParam.putParam("demandOrderCode",searchValue);
                    break;
                    case 2:
                        httpParam.putParam("customerOrderCode",searchValue);
                    break;
                    case 3:
                        httpParam.putParam("companyEntrustName",searchValue);
                    break;
                    case 4:
                        httpParam.putParam("carrierOrderCode",searchValue);
                    break;
                    case 5:
                        httpParam.putParam("vehicleNo",searchValue);
                        break;
                    case 6:
                        httpParam.putParam("driver",searchValue);
                        break;
            }
            break;
        }
        // Page number and size are turned into strings because this builder ends in a string-only
        // map.
        HashMap<String, String> params = httpParam.putParam("pageNum", String.valueOf(req.getPage()))
        .putParam("pageSize", String.valueOf(req.getRows()))
        .end();
        return ordersService.searchOrderList(params);
    }

    //搜索获取订单总数接口
    public Observable<HttpResult<OrderTotalModel>> searchListAccount(){
        // Adds no fields before end(). The overload below adds a time range, and both post to the
        // same endpoint.
        HashMap<String, String> params = HttpParam.createParams()
                .end();
        return ordersService.searchListAccount(params);
    }

    //搜索获取订单总数接口
    public Observable<HttpResult<OrderTotalModel>> searchListAccount(String startTime,String endTime){
        // Same endpoint as the no-argument version, with startTime and endTime passed through as
        // given. Their format is therefore whatever the caller supplies.
        HashMap<String, String> params = HttpParam.createParams().putParam("startTime",startTime).putParam("endTime",endTime)
                .end();
        return ordersService.searchListAccount(params);
    }
    @Nullable
    public Observable<HttpResult<List<OrderSearchConditionModel>>> orderSearch(int operateType, @NotNull String searchRequestParam){
        // operateType is made into text by concatenating it with an empty string, since this map
        // takes only strings. For example, 3 becomes "3".
        HashMap<String, String> params = HttpParam.createParams().putParam("operateType",""+operateType)
                .putParam("searchRequestParam",searchRequestParam)
        .end();
        return ordersService.orderSearch(params);
    }

    /**
     * 获取订单详情
     */
    public Observable<HttpResult<OrderDetailModel>> getOrderDetail(String carrierOrderId) {
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("carrierOrderId", carrierOrderId)
                .end();
        return ordersService.getOrderDetail(params);
    }

    public Observable<HttpResult<String>> pickUp(String carrierOrderId, String goodsUnit, ArrayList<CarrierOrderGoodsLoadUnloadRequest> goodsList, List<String> tempUrl){

        // The body mixes a string id, a URL list, the per-goods load records and the unit, which
        // is why the Object-valued builder is used. Unlike fPickUpGoods, tmpUrl is put even when
        // it is null or empty.
        HashMap<String, Object> params = HttpParamObj.createParams().putParam("carrierOrderId", carrierOrderId)
                .putParam("tmpUrl", tempUrl)
                .putParam("goodsList",goodsList)
                .putParam("goodsUnit",goodsUnit)
                .end();

        return ordersService.pickUp(params);
    }

    public Observable<HttpResult<String>> arriveUnloading(String carrierOrderId, List<String> tempUrl, AMapLocation location){
        // location is read with no null check, so a null location throws before any request
        // exists. Latitude and longitude go in unconverted, and the address goes under the key
        // "location".
        HashMap<String, Object> params = HttpParamObj.createParams().putParam("carrierOrderId", carrierOrderId)
                .putParam("tmpUrl", tempUrl)
                .putParam("latitude",location.getLatitude())
                .putParam("longitude",location.getLongitude())
                .putParam("location",location.getAddress())
                .end();
        return ordersService.arriveUnloading(params);
    }

    public Observable<HttpResult<LogisticsDetailModel>> getLogisticsDetail(String carrierOrderId){
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("carrierOrderId", carrierOrderId)
                .end();
        return ordersService.getLogisticsDetail(params);
    }

    public Observable<HttpResult<String>> arrivePickUp(String carrierOrderId, List<String> tempUrl, AMapLocation location){
        // Builds the same fields as arriveUnloading; only the endpoint called differs.
        HashMap<String, Object> params = HttpParamObj.createParams().putParam("carrierOrderId", carrierOrderId)
                .putParam("tmpUrl", tempUrl)
                .putParam("latitude",location.getLatitude())
                .putParam("longitude",location.getLongitude())
                .putParam("location",location.getAddress())
                .end();

        return ordersService.arrivePickUp(params);
    }

    public Observable<HttpResult<String>> unloading(String carrierOrderId, String goodsUnit, ArrayList<CarrierOrderGoodsLoadUnloadRequest> goodsList, List<String> tempUrl){

        // Same body shape as pickUp, posted to the unloading endpoint instead.
        HashMap<String, Object> params = HttpParamObj.createParams().putParam("carrierOrderId", carrierOrderId)
                .putParam("tmpUrl", tempUrl)
                .putParam("goodsList",goodsList)
                .putParam("goodsUnit",goodsUnit)
                .end();

        return ordersService.unloading(params);
    }

    public Observable<HttpResult<LogisticsTicketsModel>> getLogisticsTickets(String carrierOrderId){
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("carrierOrderId", carrierOrderId)
                .end();
        return ordersService.getLogisticsTickets(params);
    }

    public Observable<HttpResult<Object>> uploadTickets(String carrierOrderId, List<LogisticsTicketsEvidenceModel> ticketsList){
        // The evidence models go into the body as objects, so their serialized form is what the
        // server receives.
        HashMap<String, Object> params = HttpParamObj.createParams()
                .putParam("carrierOrderId", carrierOrderId)
                .putParam("ticketsList", ticketsList)
                .end();

        return ordersService.uploadTickets(params);
    }

    public Observable<HttpResult<ImageModel>> uploadFile(String filePath){
        // The session token from the app instance is added as a plain form field ahead of the
        // file, so both travel in one multipart request.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", QiyaApp.getInstance().getToken());
        File file = new File(filePath);
        // The file is not opened here. OkHttp reads it when the body is written, so a missing or
        // unreadable path fails only when the request is sent.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), body);

        // The built body is used only as a container. Its parts list is what the service's @Part
        // parameter accepts, and from it the form is rebuilt.
        List<MultipartBody.Part> parts = builder.build().parts();

        return ordersService.uploadImage(parts);
    }

    public Observable<HttpResult<List<ImageModel>>> uploadFiles(List<String> filePaths){
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", QiyaApp.getInstance().getToken());

        // Every file uses the same part name "file", so the server receives repeated fields. An
        // empty list leaves only the token part, and a null list throws here.
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), body);
        }

        List<MultipartBody.Part> parts = builder.build().parts();

        return ordersService.uploadImages(parts);
    }

    /**
     * Vehicle number and the two query bounds are passed through as the caller gives them.
     */
    public Observable<HttpResult<LocationLineModel>> getLocationLine(String vclNo, String qryBtm, String qryEtm){
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("vclNo", vclNo)
                .putParam("qryBtm", qryBtm)
                .putParam("qryEtm", qryEtm)
                .end();
        return ordersService.getLocationLine(params);
    }

    public Observable<HttpResult<LocationPositionModel>> currentPosition(String vehicleNo){
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("vehicleNo", vehicleNo)
                .end();
        return ordersService.currentPosition(params);
    }

    /**
     * 更新SDK上传状态
     */
    public Observable<HttpResult<Object>> accessSDKUpdateUploadStatus(AccessSDKUpdateUploadStatusRequestModel data){
        // Copies three fields from the request model into a string-only body, so data must be
        // non-null.
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("carrierOrderId",data.getCarrierOrderId())
                .putParam("operateType",data.getOperateType())
                .putParam("unloadUploadStatus",data.getUnloadUploadStatus())
                .end();
        return ordersService.accessSDKUpdateUploadStatus(params);
    }

    /**
     * 获取外部订单详情
     */
    public Observable<HttpResult<ExternalOrderDetailModel>> getExternalOrderDetail(String externalCarrierOrderId) {
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("externalCarrierOrderId", externalCarrierOrderId)
                .end();
        return ordersService.getExternalOrderDetail(params);
    }

    /**
     * 获取外部订单日志
     */
    public Observable<HttpResult<ExternalLogisticsDetailModel>> getExternalLogisticsDetail(String externalCarrierOrderId) {
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("externalCarrierOrderId", externalCarrierOrderId)
                .end();
        return ordersService.getExternalLogisticsDetail(params);
    }


    /**
     * 外部订单列表
     */
    public Observable<HttpResult<PageInfo<ExternalOrderModel>>> getExternalOrderList(int pageNum, String startTime, String endTime) {
        // Page size is fixed at 15, so callers choose only pageNum. Both values are sent as
        // strings, alongside the given time bounds.
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("pageNum", String.valueOf(pageNum))
                .putParam("pageSize", String.valueOf(15))
                .putParam("startTime", startTime)
                .putParam("endTime", endTime)
                .end();
        return ordersService.getExternalOrderList(params);
    }

}
