/*
 * A single shared instance turns arguments from the dispatch screens into request parameter maps
 * and hands each map to one service proxy made by RetroAPIFactory. It returns that call's
 * Observable unchanged. Most methods build a String-to-String map with HttpParam;
 * netDispatchVehicle uses HttpParamObj so it can carry an int and a list of goods objects. No
 * method here subscribes, so each caller decides when and on which thread the result is consumed.
 * netDispatchList can return null instead of an Observable, so its callers must check for that.
 */
package com.renmenex.thor.dispatchmodule.api;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.HttpParamObj;
import com.dordavex.basemodule.http.api.DispatchService;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.model.AppraiseModel;
import com.dordavex.basemodule.model.DispatchCarModel;
import com.dordavex.basemodule.model.DispatchListCountModel;
import com.dordavex.basemodule.model.DispatchListModel;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.model.RequestDispatchVehicleGoods;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.model.dispatch_model.ContractPreviewModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchSearchConditionModel;
import com.dordavex.basemodule.model.dispatch_model.LogisticsDetailModel;
import com.dordavex.basemodule.model.dispatch_model.SignContractContactInfoModel;
import com.dordavex.basemodule.model.dispatch_model.VehicleDriverByCarrierOrderIdModel;
import com.dordavex.basemodule.model.login_model.UserInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DispatchApi {
    /**
     * Created eagerly when the class is initialised, so getInstance never returns null and needs
     * no locking of its own.
     */
    private static DispatchApi mApi = new DispatchApi();
    /**
     * Built once; because only the one instance exists, every request method in this class goes
     * through this same proxy.
     */
    private final DispatchService mService = RetroAPIFactory.create(DispatchService.class);

    public static DispatchApi getInstance() {
        return mApi;
    }

    /**
     * 完成调度
     *
     * @param demandOrderId
     * @return
     */
    public Observable<HttpResult<String>> completeDispatch(String demandOrderId) {
        // createParams starts a fluent builder and end() yields the finished map. A null
        // demandOrderId is passed into the builder as is.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandOrderId", demandOrderId)
                .end();
        return mService.completeDispatch(map);
    }

    /**
     * 调度评价
     *
     * @param demandOrderId
     * @param evaluateScore
     * @param evaluateContent
     * @return
     */
    public Observable<HttpResult<String>> dispatchEvaluate(String demandOrderId, int evaluateScore, @NotNull String evaluateContent) {
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandOrderId", demandOrderId)
                .putParam("evaluateScore", evaluateScore + "")
                .putParam("evaluateContent", evaluateContent)
                .end();
        return mService.dispatchEvaluate(map);
    }

    /**
     * 调度记录
     *
     * @param demandOrderId
     * @return
     */
    public Observable<HttpResult<DispatchRecordModel>> dispatchRecord(String demandOrderId) {
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandOrderId", demandOrderId)
                .end();
        return mService.dispatchRecord(map);
    }

    /**
     * 查询条件数据
     *
     * @param operateType
     * @param searchRequestParam
     * @return
     */
    public Observable<HttpResult<List<DispatchSearchConditionModel>>> dispatchSearch(int operateType, @NotNull String searchRequestParam) {
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("operateType", operateType + "")
                .putParam("searchRequestParam", searchRequestParam)
                .end();
        return mService.dispatchSearch(map);
    }

    /**
     * 签约合同联系人
     *
     * @param onlineSigningContractId
     * @return
     */
    @NotNull
    public Observable<HttpResult<SignContractContactInfoModel>> getSignContractContactInfo(@NotNull String onlineSigningContractId) {
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("onlineSigningContractId", onlineSigningContractId)
                .end();

        return mService.getSignContractContactInfo(map);
    }

    /**
     * 合同协议
     *
     * @param onlineSigningContractId
     * @return
     */
    public Observable<HttpResult<ContractPreviewModel>> getContractPreview(String onlineSigningContractId) {
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("onlineSigningContractId", onlineSigningContractId)
                .end();
        return mService.getContractPreview(map);
    }

    /**
     * 运费明细
     *
     * @param demandOrderId
     * @return
     */
    public Observable<HttpResult<LogisticsDetailModel>> getLogisticsDetail(String demandOrderId) {
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandOrderId", demandOrderId)
                .end();
        return mService.getLogisticsDetail(map);
    }

    /**
     * 调整车辆
     *
     * @param carrierOrderId 承运单号
     * @param vehicleDriverModel
     * @param remark
     * @return
     */
    public Observable<HttpResult<Object>> modifyVehicle(String carrierOrderId, VehicleDriverByCarrierOrderIdModel vehicleDriverModel, String remark) {
        // vehicleDriverModel is dereferenced for five getters, so it must not be null.
        // driverIdentity is always sent as an empty string, whatever the model holds.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("carrierOrderId", carrierOrderId)
                .putParam("driverId", vehicleDriverModel.getDriverId())
                .putParam("driverIdentity", "")
                .putParam("driverMobile", vehicleDriverModel.getDriverPhone())
                .putParam("driverName", vehicleDriverModel.getDriverName())
                .putParam("vehicleNo", vehicleDriverModel.getVehicleNo())
                .putParam("vehicleId", vehicleDriverModel.getVehicleId())
                .putParam("remark", remark)
                .end();

        return mService.modifyVehicle(map);
    }

    /**
     * 调整车辆初始化
     *
     * @param carrierOrderId
     * @return
     */
    public Observable<HttpResult<VehicleDriverByCarrierOrderIdModel>> modifyVehicleDetail(String carrierOrderId) {
        // This fetches the current vehicle and driver for the carrier order; its result has the
        // same model type that modifyVehicle later reads from.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("carrierOrderId", carrierOrderId)
                .end();
        return mService.modifyVehicleDetail(map);
    }

    public Observable<HttpResult<List<DispatchCarModel>>> netDispatchCarDate(String demandOrderIds) {
        // demandOrderIds goes out as a single string, exactly as the caller joined it. The service
        // method it calls is getDispatchCarDetail.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandOrderIds", demandOrderIds)
                .end();

        return mService.getDispatchCarDetail(map);
    }

    public Observable<HttpResult<DispatchListModel>> netDispatchList(int type, int pageNum, String startTime, String endTime, String orderCode) {
        // The request is built only when there is no logged-in user or the user's role is "1". For
        // any other role the method returns null rather than an Observable, and a subscriber
        // chained directly on it would throw.
        UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
        if (user != null && !"1".equals(user.getUserRole())) {
            return null;
        }
        HttpParam param = HttpParam.createParams();
        // 50000-50004 are list/search modes; any other value is sent as the demand status itself
        switch (type) {
            // Types 50000 and 50001 both send an empty demandStatus plus the time range. For
            // example, type 50002 with orderCode "A1" sends demandOrderCode=A1, and type 3 sends
            // demandStatus="3".
            case 50000:
            case 50001:
                param.putParam("demandStatus", "")
                        .putParam("startTime", startTime)
                        .putParam("endTime", endTime);
                break;
            case 50002:
                param.putParam("demandOrderCode", orderCode);
                break;
            case 50003:
                param.putParam("customerOrderCode", orderCode);
                break;
            case 50004:
                param.putParam("companyEntrustName", orderCode);
                break;
            default:
                param.putParam("demandStatus", type + "");
                break;
        }
        // Paging is added after the switch, so every mode pages. The page size is fixed at 15;
        // pageNum is sent as text, for example 2 becomes "2".
        HashMap<String, String> map = param
                .putParam("pageNum", pageNum + "")
                .putParam("pageSize", "15")
                .end();
        return mService.dispatchList(map);
    }

    /**
     * 调度列表数量
     *
     * @return
     */
    public Observable<HttpResult<DispatchListCountModel>> netDispatchListCount() {
        // This needs no arguments; an empty parameter map is still built and passed so the service
        // receives a map.
        return mService.dispatchListCount(HttpParam.createParams().end());
    }

    /**
     * 调车
     *
     * @param searchModel
     * @param driverModel
     * @param dispatchFreightFeeType
     * @param dispatchFreightFee
     * @param vehicleRequestModels
     * @return
     */
    public Observable<HttpResult<Object>> netDispatchVehicle(SearchDriverAndVehicleModel searchModel, DriverByNameAndPhoneModel driverModel,
                                                             int dispatchFreightFeeType, String dispatchFreightFee
            , List<RequestDispatchVehicleGoods> vehicleRequestModels) {
        // HttpParamObj keeps values as Object, which lets the int fee type and the goods list
        // travel without being turned into strings.
        HttpParamObj obj = HttpParamObj.createParams();
        // If no driver was picked by name and phone, the driver fields come from searchModel.
        // Otherwise they come from driverModel. searchModel is dereferenced for the vehicle fields
        // in both branches, so it must never be null.
        if (driverModel == null) {
            obj.putParam("driverId", searchModel.getDriverId())
                    .putParam("driverMobile", searchModel.getDriverPhone())
                    .putParam("driverName", searchModel.getDriverName());

        } else {
            obj.putParam("driverId", driverModel.getDriverId())
                    .putParam("driverMobile", driverModel.getDriverPhone())
                    .putParam("driverName", driverModel.getDriverName());//按照手机号，姓名查询司机

        }
        // The fee is sent as the caller's string without parsing, while dispatchFreightFeeType
        // stays an int. The list is put into the map as given, not copied.
        HashMap<String, Object> map = obj
                .putParam("dispatchFreightFee", dispatchFreightFee)
                .putParam("dispatchFreightFeeType", dispatchFreightFeeType)
                .putParam("vehicleId", searchModel.getVehicleId())
                .putParam("vehicleNo", searchModel.getVehicleNo())
                .putParam("vehicleRequestModels", vehicleRequestModels)
                .end();
        return mService.dispatchVehicle(map);
    }


    /**
     * 评价详情
     *
     * @param demandOrderId
     * @return
     */
    public Observable<HttpResult<AppraiseModel>> getAppraiseDetail(String demandOrderId) {
        // This reads the evaluation stored for a demand order, keyed by the same demandOrderId
        // that dispatchEvaluate sends.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandOrderId", demandOrderId)
                .end();
        return mService.getAppraiseDetail(map);
    }


    /*************************************** 调度详情 ******************************************************************/

    /**
     * 调度详情
     *
     * @param demandOrderId
     * @return
     */
    public Observable<HttpResult<DispatchDetailModel>> getDispatchDetail(String demandOrderId) {
        // This builds the same one-key demandOrderId map as the other detail calls, inline in a
        // single expression.
        return mService.getDispatchDetail(HttpParam.createParams().putParam("demandOrderId", demandOrderId).end());
    }

}
