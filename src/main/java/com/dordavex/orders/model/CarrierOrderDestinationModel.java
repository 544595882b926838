/*
 * Holds a carrier order's destination: the order id and code, plus the province, city, area,
 * detail address and warehouse. All fields are strings with matching getters and setters. Nothing
 * is validated or defaulted, so any field stays null until it is set.
 */
package com.dordavex.orders.model;

public class CarrierOrderDestinationModel {
    /**
     * The address parts are kept separately; nothing here joins them into one line.
     */
    private String areaName;
    /**
     * The order code and the order id are independent fields; no consistency between them is
     * checked.
     */
    private String carrierOrderCode;
    private String carrierOrderId;
    private String cityName;
    private String detailAddress;
    private String provinceName;
    private String warehouse;

    public String getAreaName() {
        return areaName;
    }

    public String getCarrierOrderCode() {
        return carrierOrderCode;
    }

    public String getCarrierOrderId() {
        return carrierOrderId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCarrierOrderCode(String carrierOrderCode) {
        this.carrierOrderCode = carrierOrderCode;
    }

    public void setCarrierOrderId(String carrierOrderId) {
        this.carrierOrderId = carrierOrderId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }
}
