/*
 * Plain data holder for one enquiry record tied to a demand order. It has identifiers and status,
 * goods amount, volume and unit, load and unload addresses, order mode, publish time, the
 * quoteCountDown, quoteEndCountDown and quotedCountTime values, and a long initTime. Apart from
 * initTime every field is a String, so numbers and times arrive as text and must be parsed by
 * whoever reads them. There is no logic beyond getters and setters.
 */
package com.dordavex.basemodule.model;

public class BiddingEnquiryModel {
    private String demandEnquiryId;
    private String demandEnquiryStatus;

    private String demandOrderId;
    private String goodsAmount;

    private String goodsAmountVolume;
    private String goodsUnit;

    /**
     * This is the only primitive field, so a fresh instance reports 0 here while every String
     * field reads null. A caller cannot tell an unset initTime from a real 0.
     */
    private long initTime;
    private String loadDetailAddress;

    private String orderMode;
    private String publishTime;

    /**
     * These three values are Strings like the rest, and nothing here converts them to numbers or
     * relates them to initTime.
     */
    private String quoteCountDown;
    private String quoteEndCountDown;
    private String quotedCountTime;
    private String unloadDetailAddress;

    /**
     * Getters return fields as stored and setters assign without checks, so an empty or malformed
     * string passes through unchanged.
     */
    public String getDemandEnquiryId() {
        return demandEnquiryId;
    }

    public String getDemandEnquiryStatus() {
        return demandEnquiryStatus;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getGoodsAmountVolume() {
        return goodsAmountVolume;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public long getInitTime() {
        return initTime;
    }

    public String getLoadDetailAddress() {
        return loadDetailAddress;
    }

    public String getOrderMode() {
        return orderMode;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getQuoteCountDown() {
        return quoteCountDown;
    }

    public String getQuoteEndCountDown() {
        return quoteEndCountDown;
    }

    public String getQuotedCountTime() {
        return quotedCountTime;
    }

    public String getUnloadDetailAddress() {
        return unloadDetailAddress;
    }

    public void setDemandEnquiryId(String demandEnquiryId) {
        this.demandEnquiryId = demandEnquiryId;
    }

    public void setDemandEnquiryStatus(String demandEnquiryStatus) {
        this.demandEnquiryStatus = demandEnquiryStatus;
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

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setLoadDetailAddress(String loadDetailAddress) {
        this.loadDetailAddress = loadDetailAddress;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setQuoteCountDown(String quoteCountDown) {
        this.quoteCountDown = quoteCountDown;
    }

    public void setQuoteEndCountDown(String quoteEndCountDown) {
        this.quoteEndCountDown = quoteEndCountDown;
    }

    public void setQuotedCountTime(String quotedCountTime) {
        this.quotedCountTime = quotedCountTime;
    }

    public void setUnloadDetailAddress(String unloadDetailAddress) {
        this.unloadDetailAddress = unloadDetailAddress;
    }
}
