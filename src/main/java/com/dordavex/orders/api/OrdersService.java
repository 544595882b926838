/*
 * Declares the HTTP endpoints for carrier orders, external orders, image uploads and vehicle
 * tracking as Retrofit methods, each returning an RxJava Observable of an HttpResult wrapper.
 * OrdersApi obtains an implementation from RetroAPIFactory and builds the maps and parts passed
 * here. Every endpoint is a POST. Most take one map as a JSON body with an explicit Content-Type
 * header, while the two upload methods send multipart parts to a single shared path.
 */
package com.dordavex.orders.api;

import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.order_model.OrderSearchConditionModel;
import com.dordavex.orders.model.ExternalLogisticsDetailModel;
import com.dordavex.orders.model.ExternalOrderDetailModel;
import com.dordavex.orders.model.ExternalOrderModel;
import com.dordavex.orders.model.LocationLineModel;
import com.dordavex.orders.model.LocationPositionModel;
import com.dordavex.orders.model.LogisticsDetailModel;
import com.dordavex.orders.model.LogisticsTicketsModel;
import com.dordavex.orders.model.OrderDetailModel;
import com.dordavex.orders.model.OrderListModel;
import com.dordavex.orders.model.OrderTotalModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OrdersService {

    /**
     * F仓订单扫码提货
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/externalCarrierOrder/scannerLoadDetail")
    Observable<HttpResult<FScanCodePickUpGoodsDetailModel>> getFOrderDetail(@Body HashMap<String, Object> body);

    /**
     * F仓扫码提货
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/externalCarrierOrder/confirmLoad")
    Observable<HttpResult<String>> fPickUpGoods(@Body HashMap<String, Object> body);

    /**
     * 获取外部车单列表
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/externalCarrierOrder/searchList")
    Observable<HttpResult<PageInfo<ExternalOrderModel>>> getExternalOrderList(@Body HashMap<String, String> body);


    /**
     * 获取外部订单详情
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/externalCarrierOrder/getDetail")
    Observable<HttpResult<ExternalOrderDetailModel>> getExternalOrderDetail(@Body HashMap<String, String> body);

    /**
     * 获取外部订单日志
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/externalCarrierOrder/getLogisticsDetail")
    Observable<HttpResult<ExternalLogisticsDetailModel>> getExternalLogisticsDetail(@Body HashMap<String, String> body);


    /**
     * Receives the single filter chosen in OrdersApi.searchOrderList plus pageNum and pageSize,
     * all as strings. The response is parsed as an OrderListModel.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/searchList")
    Observable<HttpResult<OrderListModel>> searchOrderList(@Body HashMap<String, String> body);


    /**
     * Called both with an empty field set and with startTime and endTime. The response is parsed
     * as OrderTotalModel either way.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/searchListAccount")
    Observable<HttpResult<OrderTotalModel>> searchListAccount(@Body HashMap<String, String> body);

    /**
     * The body holds operateType as a decimal string and the free-text searchRequestParam. The
     * response is parsed as a list of OrderSearchConditionModel entries.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/carrierOrderSearch")
    Observable<HttpResult<List<OrderSearchConditionModel>>> orderSearch(@Body HashMap<String, String> body);

    /**
     * 获取订单详情
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/carrierOrderDetail")
    Observable<HttpResult<OrderDetailModel>> getOrderDetail(@Body HashMap<String, String> body);

    /**
     * 提货
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/pickUp")
    Observable<HttpResult<String>> pickUp(@Body HashMap<String, Object> body);

    /**
     * 到达卸货
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/arriveUnloading")
    Observable<HttpResult<String>> arriveUnloading(@Body HashMap<String, Object> body);
    /**

     * 到达提货
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/arrivePickUp")
    Observable<HttpResult<String>> arrivePickUp(@Body HashMap<String, Object> body);

    /**
     * 卸货
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/unloading")
    Observable<HttpResult<String>> unloading(@Body HashMap<String, Object> body);

    /**
     * 获取日志信息
     * @param body json
     * */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/carrierOrderLogisticsDetail")
    Observable<HttpResult<LogisticsDetailModel>> getLogisticsDetail(@Body HashMap<String, String> body);

    /**
     * 获取已上传的压单凭证和资料
     * @param body json
     * */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/viewCarrierOrderTickets")
    Observable<HttpResult<LogisticsTicketsModel>> getLogisticsTickets(@Body HashMap<String, String> body);

    /**
     * 上传压单凭证和资料
     * @param body json
     * */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/uploadTickets")
    Observable<HttpResult<Object>> uploadTickets(@Body HashMap<String, Object> body);

    /*
     * 上传图片
     */
    @Multipart
    @POST("api/uploadFile/uploadFileImage")
    Observable<HttpResult<ImageModel>> uploadImage(@Part List<MultipartBody.Part> parts);
    /*
     * 上传图片
     */
    @Multipart
    @POST("api/uploadFile/uploadFileImage")
    Observable<HttpResult<List<ImageModel>>> uploadImages(@Part List<MultipartBody.Part> parts);

    /**
     * 历史轨迹
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/transMap/opGpHisTrack")
    Observable<HttpResult<LocationLineModel>> getLocationLine(@Body HashMap<String, String> body);

    /**
     * 当前定位
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/transMap/currentPosition")
    Observable<HttpResult<LocationPositionModel>> currentPosition(@Body HashMap<String, String> body);

    /**
     * 更新SDK上传状态
     * @param body json
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/carrierOrderApp/accessSDKUpdateUploadStatus")
    Observable<HttpResult<Object>> accessSDKUpdateUploadStatus(@Body HashMap<String, String> body);
}
