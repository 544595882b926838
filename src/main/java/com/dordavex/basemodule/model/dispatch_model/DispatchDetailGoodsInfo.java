/*
 * Pairs a goods name with an amount, both strings, and makes the pair Parcelable so that a list of
 * them can be nested inside DispatchDetailModel's parcel. Its one declared constructor is
 * protected and reads from a Parcel, and CREATOR calls it when unparcelling.
 */
package com.dordavex.basemodule.model.dispatch_model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Descrip:需求订单关联的货物信息
 */
public class DispatchDetailGoodsInfo implements Parcelable {
    //货物运输数量
    private String amount;
    //货物名称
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is amount, then goodsName. The Parcel constructor reads in this same order,
        // and swapping either side would put each value into the other field.
        dest.writeString(this.amount);
        dest.writeString(this.goodsName);
    }

    protected DispatchDetailGoodsInfo(Parcel in) {
        this.amount = in.readString();
        this.goodsName = in.readString();
    }

    public static final Parcelable.Creator<DispatchDetailGoodsInfo> CREATOR = new Parcelable.Creator<DispatchDetailGoodsInfo>() {
        @Override
        public DispatchDetailGoodsInfo createFromParcel(Parcel source) {
            return new DispatchDetailGoodsInfo(source);
        }

        @Override
        public DispatchDetailGoodsInfo[] newArray(int size) {
            return new DispatchDetailGoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
