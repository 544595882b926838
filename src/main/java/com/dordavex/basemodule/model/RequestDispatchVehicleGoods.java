/*
 * Plain bean of three string values for a dispatch request. It has no logic and no validation, so
 * loadAmount stays text and any numeric check falls to the caller.
 */
package com.dordavex.basemodule.model;

/**
 * @Descrip:发车请求参数
 */
public class RequestDispatchVehicleGoods {
    private String demandOrderGoodsId;
    private String loadAmount;
    private String demandOrderId;

    public String getDemandOrderGoodsId() {
        return demandOrderGoodsId;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public void setDemandOrderGoodsId(String demandOrderGoodsId) {
        this.demandOrderGoodsId = demandOrderGoodsId;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setLoadAmount(String loadAmount) {
        this.loadAmount = loadAmount;
    }
}
