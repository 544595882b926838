/*
 * Bean pairing a goods name with an amount, both strings, for one goods entry of a dispatch
 * record. Unlike DispatchDetailGoodsInfo, it is not Parcelable.
 */
package com.dordavex.basemodule.model.dispatch_model;

/**
 * @Descrip:发车记录货物信息model
 */
public class DispatchRecordGoodsInfo {
    //运力单对应货物运输的数量
    private String amount;
    private String goodsName;

    public String getAmount() {
        return amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
