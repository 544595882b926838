/*
 * Data holder for a carrier order's goods and its loading and unloading places. It keeps an
 * external carrier order code, the vehicle number, a list of CarrierOrderDetailGoodsInfo goods
 * with one goodsUnit, and two parallel sets of place fields. Each side keeps province, city, area,
 * detailed address, company name and warehouse as separate Strings. No method joins them, so a
 * full address has to be assembled by the caller from its parts, and there is no validation
 * anywhere.
 */
package com.dordavex.basemodule.model;

import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;

import java.util.List;

public class FScanCodePickUpGoodsDetailModel {
    /**
     * Kept as a plain String and returned as set. It is the only order identifier in this class.
     */
    private String externalCarrierOrderCode;
    //商品信息
    private List<CarrierOrderDetailGoodsInfo> goodsList;
    /**
     * One unit string is held for the whole goodsList rather than per entry.
     */
    private String goodsUnit;
    //装货地-区
    private String loadAreaName;
    // 装货地-市
    private String loadCityName;
    //货主公司名
    private String loadCompanyName;
    //详细地址
    private String loadDetailAddress;
    //装货地-省
    private String loadProvinceName;
    //出库仓
    private String loadWarehouse;
    // 收货地-区
    private String unloadAreaName;
    // 收货地-市
    private String unloadCityName;
    //收货人公司名
    private String unloadCompanyName;
    //详细地址
    private String unloadDetailAddress;
    //收货地-省
    private String unloadProvinceName;
    //收货仓
    private String unloadWarehouse;
    //车牌号
    private String vehicleNo;

    /**
     * Getters return fields unchanged, or null when unset. The setters below assign directly
     * without trimming or checking.
     */
    public String getExternalCarrierOrderCode() {
        return externalCarrierOrderCode;
    }

    /**
     * Returns the same list reference that setGoodsList stored, not a copy, so a caller that
     * modifies it changes this model's list. It is null until set.
     */
    public List<CarrierOrderDetailGoodsInfo> getGoodsList() {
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

    public String getLoadCompanyName() {
        return loadCompanyName;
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

    public String getUnloadAreaName() {
        return unloadAreaName;
    }

    public String getUnloadCityName() {
        return unloadCityName;
    }

    public String getUnloadCompanyName() {
        return unloadCompanyName;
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

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setExternalCarrierOrderCode(String externalCarrierOrderCode) {
        this.externalCarrierOrderCode = externalCarrierOrderCode;
    }

    public void setGoodsList(List<CarrierOrderDetailGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    /**
     * Load and unload setters are independent, so setting one side's province does not clear or
     * update its city, area or address. A caller replacing a place must set all of its parts.
     */
    public void setLoadAreaName(String loadAreaName) {
        this.loadAreaName = loadAreaName;
    }

    public void setLoadCityName(String loadCityName) {
        this.loadCityName = loadCityName;
    }

    public void setLoadCompanyName(String loadCompanyName) {
        this.loadCompanyName = loadCompanyName;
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

    public void setUnloadAreaName(String unloadAreaName) {
        this.unloadAreaName = unloadAreaName;
    }

    public void setUnloadCityName(String unloadCityName) {
        this.unloadCityName = unloadCityName;
    }

    public void setUnloadCompanyName(String unloadCompanyName) {
        this.unloadCompanyName = unloadCompanyName;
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

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
