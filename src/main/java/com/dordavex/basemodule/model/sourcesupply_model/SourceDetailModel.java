/*
 * Holds the detail of one supply demand order as seen by a carrier: its goods list, totals, quote
 * prices and countdowns, load and unload addresses, and order codes. Every value except the goods
 * list is a string, stored as given with no parsing or validation. For Parcelable, writeToParcel
 * writes the goods list first and then 28 strings in a fixed order. The Parcel constructor reads
 * them back in exactly that order, and CREATOR is the entry point Android uses to rebuild an
 * instance.
 */
package com.dordavex.basemodule.model.sourcesupply_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor takes a Parcel; there is no no-argument constructor.
 */
public class SourceDetailModel implements Parcelable {
    /**
     * Per-item goods lines. The totals goodsAmount and goodsAmountVolume are separate fields and
     * are not computed from this list.
     */
    private List<SourceDetailGoodsInfo> goodsList;
    /**
     * 承运人总价
     */
    private String carrierPrice;
    /**
     * 承运人总价类型
     */
    private String carrierPriceType;
    /**
     * 客户单号
     */
    private String customerOrderCode;
    /**
     * 报价Id
     */
    private String demandEnquiryId;
    /**
     * 报价状态
     */
    private String demandEnquiryStatus;
    /**
     * 需求单code
     */
    private String demandOrderCode;
    /**
     * 需求单id
     */
    private String demandOrderId;
    /**
     * 品名总件数
     */
    private String goodsAmount;
    /**
     * 品名总体积
     */
    private String goodsAmountVolume;
    /**
     * 货物单位
     */
    private String goodsUnit;
    /**
     * 装货区县名字
     */
    private String loadAreaName;
    /**
     * 装货市级名字
     */
    private String loadCityName;
    /**
     * 装货详细地址
     */
    private String loadDetailAddress;
    /**
     * 装货省级名字
     */
    private String loadProvinceName;
    /**
     * 装货仓库
     */
    private String loadWarehouse;
    /**
     * 订单类型
     */
    private String orderMode;
    /**
     * 报价倒计时
     */
    private String quoteCountDown;
    /**
     * 报价截至倒计时
     */
    private String quoteEndCountDown;
    /**
     * 承运人报价
     */
    private String quotePrice;
    /**
     * 承运人报价类型
     */
    private String quotePriceType;
    /**
     * 报价时长
     */
    private String quotedCountTime;
    /**
     * 需求单备注
     */
    private String remark;
    /**
     * 收货区县名字
     */
    private String unloadAreaName;
    /**
     * 收货市级名字
     */
    private String unloadCityName;
    /**
     * 收货详细地址名字
     */
    private String unloadDetailAddress;
    /**
     * 收货省级名字
     */
    private String unloadProvinceName;
    /**
     * 收货时间
     */
    private String unloadTime;
    /**
     * 收货仓库
     */
    private String unloadWarehouse;

    /**
     * Must read fields in exactly the order writeToParcel writes them: the list first, then the
     * strings from carrierPrice to unloadWarehouse. A Parcel stores no field names, so a skipped
     * or swapped read shifts every later value into the wrong field.
     */
    protected SourceDetailModel(Parcel in) {
        // Reads the list written by writeTypedList and builds each element through
        // SourceDetailGoodsInfo.CREATOR. A list written as null comes back as null, not as an
        // empty list.
        goodsList = in.createTypedArrayList(SourceDetailGoodsInfo.CREATOR);
        carrierPrice = in.readString();
        carrierPriceType = in.readString();
        customerOrderCode = in.readString();
        demandEnquiryId = in.readString();
        demandEnquiryStatus = in.readString();
        demandOrderCode = in.readString();
        demandOrderId = in.readString();
        // Totals are read as strings after the order codes and are not checked against goodsList.
        goodsAmount = in.readString();
        goodsAmountVolume = in.readString();
        goodsUnit = in.readString();
        loadAreaName = in.readString();
        loadCityName = in.readString();
        loadDetailAddress = in.readString();
        loadProvinceName = in.readString();
        loadWarehouse = in.readString();
        orderMode = in.readString();
        // Countdown values are stored as given; nothing in this class decrements them over time.
        quoteCountDown = in.readString();
        quoteEndCountDown = in.readString();
        quotePrice = in.readString();
        quotePriceType = in.readString();
        quotedCountTime = in.readString();
        remark = in.readString();
        unloadAreaName = in.readString();
        unloadCityName = in.readString();
        unloadDetailAddress = in.readString();
        unloadProvinceName = in.readString();
        unloadTime = in.readString();
        unloadWarehouse = in.readString();
    }

    /**
     * The price is returned as text, so callers doing arithmetic must parse it and handle null.
     */
    public String getCarrierPrice() {
        return carrierPrice;
    }

    public String getCarrierPriceType() {
        return carrierPriceType;
    }

    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public String getDemandEnquiryId() {
        return demandEnquiryId;
    }

    public String getDemandEnquiryStatus() {
        return demandEnquiryStatus;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    /**
     * The demand order's id and code are separate strings; neither is derived from the other.
     */
    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getGoodsAmountVolume() {
        return goodsAmountVolume;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes are seen by this model and
     * written by writeToParcel.
     */
    public List<SourceDetailGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getLoadAreaName() {
        return loadAreaName;
    }

    public String getLoadCityName() {
        return loadCityName;
    }

    public String getLoadDetailAddress() {
        return loadDetailAddress;
    }

    public String getLoadProvinceName() {
        return loadProvinceName;
    }

    public String getLoadWarehouse() {
        return loadWarehouse;
    }

    /**
     * The order mode is raw text; its possible values are not checked here.
     */
    public String getOrderMode() {
        return orderMode;
    }

    public String getQuoteCountDown() {
        return quoteCountDown;
    }

    public String getQuoteEndCountDown() {
        return quoteEndCountDown;
    }

    /**
     * The quote price and its type are separate from carrierPrice and carrierPriceType, so setting
     * one pair leaves the other unchanged.
     */
    public String getQuotePrice() {
        return quotePrice;
    }

    public String getQuotePriceType() {
        return quotePriceType;
    }

    public String getQuotedCountTime() {
        return quotedCountTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getUnloadAreaName() {
        return unloadAreaName;
    }

    public String getUnloadCityName() {
        return unloadCityName;
    }

    public String getUnloadDetailAddress() {
        return unloadDetailAddress;
    }

    public String getUnloadProvinceName() {
        return unloadProvinceName;
    }

    /**
     * The unload time is raw text with no date parsing.
     */
    public String getUnloadTime() {
        return unloadTime;
    }

    public String getUnloadWarehouse() {
        return unloadWarehouse;
    }

    public void setCarrierPrice(String carrierPrice) {
        this.carrierPrice = carrierPrice;
    }

    public void setCarrierPriceType(String carrierPriceType) {
        this.carrierPriceType = carrierPriceType;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandEnquiryId(String demandEnquiryId) {
        this.demandEnquiryId = demandEnquiryId;
    }

    public void setDemandEnquiryStatus(String demandEnquiryStatus) {
        this.demandEnquiryStatus = demandEnquiryStatus;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setGoodsAmountVolume(String goodsAmountVolume) {
        this.goodsAmountVolume = goodsAmountVolume;
    }

    /**
     * Stores the caller's list reference. A null list is accepted, and it is parceled and restored
     * as null.
     */
    public void setGoodsList(List<SourceDetailGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setLoadAreaName(String loadAreaName) {
        this.loadAreaName = loadAreaName;
    }

    public void setLoadCityName(String loadCityName) {
        this.loadCityName = loadCityName;
    }

    public void setLoadDetailAddress(String loadDetailAddress) {
        this.loadDetailAddress = loadDetailAddress;
    }

    public void setLoadProvinceName(String loadProvinceName) {
        this.loadProvinceName = loadProvinceName;
    }

    public void setLoadWarehouse(String loadWarehouse) {
        this.loadWarehouse = loadWarehouse;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }

    public void setQuoteCountDown(String quoteCountDown) {
        this.quoteCountDown = quoteCountDown;
    }

    public void setQuoteEndCountDown(String quoteEndCountDown) {
        this.quoteEndCountDown = quoteEndCountDown;
    }

    public void setQuotePrice(String quotePrice) {
        this.quotePrice = quotePrice;
    }

    public void setQuotePriceType(String quotePriceType) {
        this.quotePriceType = quotePriceType;
    }

    public void setQuotedCountTime(String quotedCountTime) {
        this.quotedCountTime = quotedCountTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUnloadAreaName(String unloadAreaName) {
        this.unloadAreaName = unloadAreaName;
    }

    public void setUnloadCityName(String unloadCityName) {
        this.unloadCityName = unloadCityName;
    }

    public void setUnloadDetailAddress(String unloadDetailAddress) {
        this.unloadDetailAddress = unloadDetailAddress;
    }

    public void setUnloadProvinceName(String unloadProvinceName) {
        this.unloadProvinceName = unloadProvinceName;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public void setUnloadWarehouse(String unloadWarehouse) {
        this.unloadWarehouse = unloadWarehouse;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The list goes first so the constructor can read it before the strings. Each element is
        // written by SourceDetailGoodsInfo.writeToParcel.
        parcel.writeTypedList(goodsList);
        // The 28 strings follow in declaration order. A new field must be added at the same
        // position here and in the constructor.
        parcel.writeString(carrierPrice);
        parcel.writeString(carrierPriceType);
        parcel.writeString(customerOrderCode);
        parcel.writeString(demandEnquiryId);
        parcel.writeString(demandEnquiryStatus);
        parcel.writeString(demandOrderCode);
        parcel.writeString(demandOrderId);
        parcel.writeString(goodsAmount);
        parcel.writeString(goodsAmountVolume);
        parcel.writeString(goodsUnit);
        parcel.writeString(loadAreaName);
        parcel.writeString(loadCityName);
        parcel.writeString(loadDetailAddress);
        parcel.writeString(loadProvinceName);
        parcel.writeString(loadWarehouse);
        parcel.writeString(orderMode);
        parcel.writeString(quoteCountDown);
        parcel.writeString(quoteEndCountDown);
        parcel.writeString(quotePrice);
        parcel.writeString(quotePriceType);
        parcel.writeString(quotedCountTime);
        parcel.writeString(remark);
        parcel.writeString(unloadAreaName);
        parcel.writeString(unloadCityName);
        parcel.writeString(unloadDetailAddress);
        parcel.writeString(unloadProvinceName);
        parcel.writeString(unloadTime);
        // Last value written; it stays paired with the constructor's final read into
        // unloadWarehouse.
        parcel.writeString(unloadWarehouse);
    }
    /**
     * createFromParcel runs when a Parcel holding this model is unpacked and delegates all reading
     * to the Parcel constructor.
     */
    public static final Creator<SourceDetailModel> CREATOR = new Creator<SourceDetailModel>() {
        @Override
        public SourceDetailModel createFromParcel(Parcel in) {
            return new SourceDetailModel(in);
        }

        @Override
        public SourceDetailModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new SourceDetailModel[size];
        }
    };
}
