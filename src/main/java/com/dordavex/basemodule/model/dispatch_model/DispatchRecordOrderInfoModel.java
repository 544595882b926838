/*
 * One carrier order inside a dispatch record, with its code, id, expected amount, unit, objection
 * flag and status, plus lists of goods and vehicles. Besides the plain accessors, getStateName
 * turns the numeric status code into a display label.
 */
package com.dordavex.basemodule.model.dispatch_model;

import java.util.List;

/**
 * @Descrip:发车记录运力订单model
 */
public class DispatchRecordOrderInfoModel {
    //运力单编号
    private String carrierOrderCode;
    //运力单id
    private String carrierOrderId;
    //装货量
    private String expectAmount;
    /**
     * goodsInfo and vehicleInfo are lists held by reference, and each may be null until it is set.
     */
    private List<DispatchRecordGoodsInfo> goodsInfo;
    //计量单位
    private String goodsUnit;
    //是否异议
    private String ifObjection;
    //状态
    private String status;
    private List<DispatchRecordVehicleInfo> vehicleInfo;

    public String getCarrierOrderCode() {
        return carrierOrderCode;
    }

    public String getCarrierOrderId() {
        return carrierOrderId;
    }

    public String getExpectAmount() {
        return expectAmount;
    }

    public List<DispatchRecordGoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getIfObjection() {
        return ifObjection;
    }

    /**
     * Maps status through a string switch. "0", "1" and the steps from "10000" to "60000" in tens
     * of thousands each get a fixed label, and any other code, such as "70000" or "", yields the
     * empty string. status must be non-null when this runs, because switching on a null String
     * throws NullPointerException. Codes are compared as exact strings, so "10000 " with a
     * trailing space or "1.0" falls to default.
     */
    public String getStateName() {
        String stateName = "";
        switch (status) {
            case "0":
                stateName = "已取消";
                break;
            case "1":
                stateName = "待审核";
                break;
            case "10000":
                stateName = "待到达提货地";
                break;
            case "20000":
                stateName = "待提货";
                break;
            case "30000":
                stateName = "待到达卸货地";
                break;
            case "40000":
                stateName = "待卸货";
                break;
            case "50000":
                stateName = "待签收";
                break;
            case "60000":
                stateName = "已签收";
                break;

            default:
                break;
        }
        return stateName;
    }

    /**
     * Returns the raw code that getStateName maps, so setStatus changes both results at once.
     */
    public String getStatus() {
        return status;
    }

    public List<DispatchRecordVehicleInfo> getVehicleInfo() {
        return vehicleInfo;
    }

    public void setCarrierOrderCode(String carrierOrderCode) {
        this.carrierOrderCode = carrierOrderCode;
    }

    public void setCarrierOrderId(String carrierOrderId) {
        this.carrierOrderId = carrierOrderId;
    }

    public void setExpectAmount(String expectAmount) {
        this.expectAmount = expectAmount;
    }

    public void setGoodsInfo(List<DispatchRecordGoodsInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setIfObjection(String ifObjection) {
        this.ifObjection = ifObjection;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVehicleInfo(List<DispatchRecordVehicleInfo> vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
