/*
 * Describes one goods line of a carrier order (count, volume, id, name, size) as strings and makes
 * it Parcelable so it can be passed between Android components. writeToParcel writes the five
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is how Android rebuilds instances from a Parcel.
 */
package com.dordavex.basemodule.model.order_model;

import android.os.Parcel;
import android.os.Parcelable;

public class CarrierOrderDetailGoodsInfo implements Parcelable {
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
     * Parceled last, after goodsName, both in writeToParcel and in the Parcel constructor.
     */
    private String goodsSize;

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

    public String getGoodsSize() {
        return goodsSize;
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

    public void setGoodsSize(String size) {
        this.goodsSize = size;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Adding or reordering a field must be mirrored in the Parcel constructor, or values land in
     * the wrong fields on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.capacity);
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsSize);
    }

    /**
     * Lets callers build an instance and fill it through setters; all fields start null.
     */
    public CarrierOrderDetailGoodsInfo() {
    }

    protected CarrierOrderDetailGoodsInfo(Parcel in) {
        this.amount = in.readString();
        this.capacity = in.readString();
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.goodsSize = in.readString();
    }

    public static final Parcelable.Creator<CarrierOrderDetailGoodsInfo> CREATOR = new Parcelable.Creator<CarrierOrderDetailGoodsInfo>() {
        @Override
        public CarrierOrderDetailGoodsInfo createFromParcel(Parcel source) {
            return new CarrierOrderDetailGoodsInfo(source);
        }

        @Override
        public CarrierOrderDetailGoodsInfo[] newArray(int size) {
            return new CarrierOrderDetailGoodsInfo[size];
        }
    };
}
