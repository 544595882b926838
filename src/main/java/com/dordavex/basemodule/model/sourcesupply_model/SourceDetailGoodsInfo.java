/*
 * Describes one goods line of a source detail (count, volume, id, name) as strings and makes it
 * Parcelable, so a SourceDetailModel can carry a list of them. The only declared constructor reads
 * a Parcel, and writeToParcel writes the four fields in the same order that constructor reads
 * them.
 */
package com.dordavex.basemodule.model.sourcesupply_model;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceDetailGoodsInfo implements Parcelable {
    /**
     * 品名件数
     */
    private String amount;
    /**
     * 品名体积
     */
    private String capacity;
    /**
     * 品名id
     */
    private String goodsId;
    /**
     * 品名
     */
    private String goodsName;

    /**
     * Reads amount, capacity, goodsId and goodsName in that order to match writeToParcel; a change
     * to one side must be made on the other.
     */
    protected SourceDetailGoodsInfo(Parcel in) {
        amount = in.readString();
        capacity = in.readString();
        goodsId = in.readString();
        goodsName = in.readString();
    }

    public String getAmount() {
        return amount;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(amount);
        parcel.writeString(capacity);
        parcel.writeString(goodsId);
        parcel.writeString(goodsName);
    }
    /**
     * SourceDetailModel passes this to Parcel.createTypedArrayList to rebuild each element of its
     * goods list.
     */
    public static final Creator<SourceDetailGoodsInfo> CREATOR = new Creator<SourceDetailGoodsInfo>() {
        @Override
        public SourceDetailGoodsInfo createFromParcel(Parcel in) {
            return new SourceDetailGoodsInfo(in);
        }

        @Override
        public SourceDetailGoodsInfo[] newArray(int size) {
            return new SourceDetailGoodsInfo[size];
        }
    };
}
