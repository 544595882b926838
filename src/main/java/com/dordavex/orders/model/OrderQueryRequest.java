/*
 * Holds the filter and paging values for an order query: status, time range, carrier user id, page
 * and rows. It can be turned into a string map through GsonUtils or passed between components as a
 * Parcelable. The int fields page and rows default to 0 until they are set.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordavex.basemodule.utils.GsonUtils;

import java.util.Map;

public class OrderQueryRequest implements Parcelable {

    private String orderStatus;
    private String startTime;
    private String endTime;
    private String carrierUserId;
    private int page;
    private int rows;

    public OrderQueryRequest() {
    }


    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getCarrierUserId() {
        return carrierUserId;
    }

    public void setCarrierUserId(String carrierUserId) {
        this.carrierUserId = carrierUserId;
    }

    /**
     * 将订单查询实体类转为map集合
     */
    public Map<String,String> toMap() {
        return GsonUtils.toMap(this);
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings are written first and the two ints after them. The Parcel constructor reads
     * back in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderStatus);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.carrierUserId);
        dest.writeInt(this.page);
        dest.writeInt(this.rows);
    }

    /**
     * Public, unlike many Parcelable constructors, so other code can build an instance straight
     * from a Parcel as well as through CREATOR.
     */
    public OrderQueryRequest(Parcel in) {
        this.orderStatus = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.carrierUserId = in.readString();
        this.page = in.readInt();
        this.rows = in.readInt();
    }

    public static final Parcelable.Creator<OrderQueryRequest> CREATOR = new Parcelable.Creator<OrderQueryRequest>() {
        @Override
        public OrderQueryRequest createFromParcel(Parcel source) {
            return new OrderQueryRequest(source);
        }

        @Override
        public OrderQueryRequest[] newArray(int size) {
            return new OrderQueryRequest[size];
        }
    };
}
