/*
 * Holds one goods line of a demand order: its own goods ID, the owning demandOrderId, the goods
 * name and notArrangedAmount kept as text. DispatchCarModel keeps a list of these in its
 * goodsList.
 */
package com.dordavex.basemodule.model;

public class DispatchCarGoodsModel {
    private String demandOrderGoodsId;
    private String demandOrderId;
    private String goodsName;
    /**
     * Stored as a String, so any comparison with a requested amount needs parsing by the caller.
     */
    private String notArrangedAmount;

    public String getDemandOrderGoodsId() {
        return demandOrderGoodsId;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getNotArrangedAmount() {
        return notArrangedAmount;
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

    public void setNotArrangedAmount(String notArrangedAmount) {
        this.notArrangedAmount = notArrangedAmount;
    }
}
