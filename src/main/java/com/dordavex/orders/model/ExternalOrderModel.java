/*
 * Holds one order record from an external carrier as plain strings, with a getter and setter for
 * each field and one derived value. Every field is stored as text, including the amount, creation
 * time and status, so nothing here parses or validates input. getStateName is the only method that
 * interprets a field: it turns the status code into a display label.
 */
package com.dordavex.orders.model;

public class ExternalOrderModel {
    /**
     * The load and unload groups mirror each other: province, city and area name, then a detail
     * address and a warehouse. A change to one side usually needs the same change on the other.
     */
    private String externalCarrierOrderId;
    private String externalCarrierOrderCode;
    private String loadProvinceName;
    private String loadCityName;
    private String loadAreaName;
    private String loadDetailAddress;
    private String loadWarehouse;
    private String unloadProvinceName;
    private String unloadCityName;
    private String unloadAreaName;
    private String unloadDetailAddress;
    private String unloadWarehouse;
    private String createTime;
    /**
     * Kept as a String like every other field, so any arithmetic on the amount must parse it first
     * and handle a null or non-numeric value.
     */
    private String amount;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExternalCarrierOrderCode() {
        return externalCarrierOrderCode;
    }

    public String getExternalCarrierOrderId() {
        return externalCarrierOrderId;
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
     * Picks the label by exact string match on status, so "1" yields 待卸货 while " 1" or "01" match
     * no case. Any code other than "0", "1" or "2" falls through to an empty string. status must
     * be set before this is called, because a Java switch on a null String throws
     * NullPointerException.
     */
    public String getStateName() {
        switch (status) {
            case "0":
                return "已取消";
            case "1":
                return "待卸货";
            case "2":
                return "已签收";
        }
        return  "";// 0：取消，1：待卸货，2：已签收
    }

    public String getStatus() {
        return status;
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

    public String getUnloadWarehouse() {
        return unloadWarehouse;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExternalCarrierOrderCode(String externalCarrierOrderCode) {
        this.externalCarrierOrderCode = externalCarrierOrderCode;
    }

    public void setExternalCarrierOrderId(String externalCarrierOrderId) {
        this.externalCarrierOrderId = externalCarrierOrderId;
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

    public void setStatus(String status) {
        this.status = status;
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

    public void setUnloadWarehouse(String unloadWarehouse) {
        this.unloadWarehouse = unloadWarehouse;
    }
}
