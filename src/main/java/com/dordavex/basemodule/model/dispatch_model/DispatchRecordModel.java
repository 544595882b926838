/*
 * Record of one demand order's dispatches. It holds the order code and id, the arranged and
 * not-arranged amounts with their unit, a dispatch count, and a list of
 * DispatchRecordOrderInfoModel entries that each carry their own goods and vehicle lists. It only
 * stores values: it is not Parcelable and derives nothing from its fields.
 */
package com.dordavex.basemodule.model.dispatch_model;

import java.util.List;

/**
 * @Descrip:发车记录model
 */
public class DispatchRecordModel {
    //已安排运量
    private String arrangedAmount;
    /**
     * Stored and returned by reference and null until set, so callers that iterate it must handle
     * null.
     */
    private List<DispatchRecordOrderInfoModel> carrierOrderList;
    //需求订单编号
    private String demandOrderCode;
    //需求订单id
    private String demandOrderId;
    /**
     * dispatchCount is text, and nothing here ties it to the size of carrierOrderList.
     */
    private String dispatchCount;
    //计量单位
    private String goodsUnit;
    //未安排运量
    private String notArrangedAmount;

    public String getArrangedAmount() {
        return arrangedAmount;
    }

    public List<DispatchRecordOrderInfoModel> getCarrierOrderList() {
        return carrierOrderList;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getDispatchCount() {
        return dispatchCount;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getNotArrangedAmount() {
        return notArrangedAmount;
    }

    public void setArrangedAmount(String arrangedAmount) {
        this.arrangedAmount = arrangedAmount;
    }

    public void setCarrierOrderList(List<DispatchRecordOrderInfoModel> carrierOrderList) {
        this.carrierOrderList = carrierOrderList;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setDispatchCount(String dispatchCount) {
        this.dispatchCount = dispatchCount;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setNotArrangedAmount(String notArrangedAmount) {
        this.notArrangedAmount = notArrangedAmount;
    }
}
