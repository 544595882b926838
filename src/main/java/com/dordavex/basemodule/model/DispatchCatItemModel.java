/*
 * Flat object that carries order-level fields matching DispatchCarModel and goods-level fields
 * matching DispatchCarGoodsModel in one instance, plus allNumber, selectNumber and an isTitle
 * flag. Instances with isTitle true or false share this one class, and nothing here enforces which
 * fields each kind fills.
 */
package com.dordavex.basemodule.model;

public class DispatchCatItemModel {
    /**
     * allNumber, notArrangedAmount and selectNumber are Strings. No check here ties selectNumber
     * to either of the other two, so any bound must be enforced by the caller.
     */
    private String allNumber;
    private String customerOrderCode;
    private String demandOrderCode;
    private String demandOrderGoodsId;
    private String demandOrderId;
    private String goodsName;
    private String goodsUnit;
    /**
     * Exposed through isTitle() and setTitle(boolean), so under JavaBean naming the property is
     * title rather than isTitle.
     */
    private boolean isTitle;
    private String notArrangedAmount;
    private String selectNumber;

    public String getAllNumber() {
        return allNumber;
    }

    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public String getDemandOrderGoodsId() {
        return demandOrderGoodsId;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getNotArrangedAmount() {
        return notArrangedAmount;
    }

    public String getSelectNumber() {
        return selectNumber;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setAllNumber(String allNumber) {
        this.allNumber = allNumber;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderGoodsId(String demandOrderGoodsId) {
        this.demandOrderGoodsId = demandOrderGoodsId;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setNotArrangedAmount(String notArrangedAmount) {
        this.notArrangedAmount = notArrangedAmount;
    }

    public void setSelectNumber(String selectNumber) {
        this.selectNumber = selectNumber;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
