/*
 * Holds a goods id and a count, set only by the constructor; there are no accessors.
 */
package com.dordavex.basemodule.model.order_model;

public class CarrierOrderGoodsLoadUnloadRequest {

    private String goodsId;
    private String count;

    public CarrierOrderGoodsLoadUnloadRequest(String goodsId, String count) {
        this.goodsId = goodsId;
        this.count = count;
    }
}
