/*
 * Groups a demand order's codes and ID with the list of its DispatchCarGoodsModel goods lines and
 * one goodsUnit shared by all of them.
 */
package com.dordavex.basemodule.model;

import java.util.List;

public class DispatchCarModel {
    private String customerOrderCode;
    private String demandOrderCode;
    private String demandOrderId;
    /**
     * The setter stores the given list reference and the getter hands back that same reference, so
     * changes made through either side are visible to the other. The field is null until set.
     */
    private List<DispatchCarGoodsModel> goodsList;
    private String goodsUnit;

    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public List<DispatchCarGoodsModel> getGoodsList() {
        return goodsList;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setGoodsList(List<DispatchCarGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }
}
