package com.dordavex.basemodule.model;

/**
 * Dispatch order detail. Every value is a String, so flags and states must be compared with
 * equals, never ==.
 */
public class DispatchModel {
    // 派车单号
    private String customerOrderCode;
    // 需求单号
    private String demandOrderCode;
    // 需求单ID
    private String demandOrderId;
    //发车状态
    private String entrustStatus;
    //逆向异议：0，已生效，1，待生效
    private String ifObjection;
    // 合计：重量+体积
    private String amount;
    // 载重，如果是标准件有载重，后台则返回载重数字，非标准件返回null
    private String capacity;
    //合同状态
    private String onlineContractId;
    // 承运方派单ID
    private String companyCarrierId;
    // 商品名称
    private String goodsName;
    // 最新评价id，只有在已评价情况下才有
    private String evaluateId;
    // 到货时间
    private String unloadTime;
    // 发车状态
    private String status;
    // 计量单位
    private String goodsUnit;

    // 装货地-省
    private String loadProvinceName;
    // 装货地-市
    private String loadCityName;
    // 装货地-区
    private String loadAreaName;
    // 装货-详细地址
    private String loadDetailAddress;
    // 卸货地-省
    private String unloadProvinceName;
    // 卸货地-市
    private String unloadCityName;
    // 卸货地-区
    private String unloadAreaName;
    // 卸货地-详细地址
    private String unloadDetailAddress;
    // 订单说明
    private String remark;
    // 出库仓代码
    private String loadWarehouse;
    // 收货仓代码
    private String unloadWarehouse;
    // 承运联系电话
    private String unloadMobile;
    //发货人电话
    private String loadMobile;
    // 是否可以签合同：1 可以
    private String ifCanSignContract;

    public String getAmount() {
        return amount;
    }

    /**
     * Null for non-standard goods; check for null before formatting or parsing.
     */
    public String getCapacity() {
        return capacity;
    }

    public String getCompanyCarrierId() {
        return companyCarrierId;
    }

    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    /**
     * Both entrustStatus and status are described as departure status. They are set independently,
     * and neither mirrors the other.
     */
    public String getEntrustStatus() {
        return entrustStatus;
    }

    /**
     * Null until the order has been evaluated.
     */
    public String getEvaluateId() {
        return evaluateId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    /**
     * Only "1" means a contract may be signed. Any other value, including null, means it may not.
     */
    public String getIfCanSignContract() {
        return ifCanSignContract;
    }

    /**
     * Compare against "0" and "1" as Strings. Null matches neither.
     */
    public String getIfObjection() {
        return ifObjection;
    }

    /**
     * The address is split into province, city, area and detail parts. Joining them with + prints
     * any null part as "null", e.g. a city "A" with a null area gives "Anull".
     */
    public String getLoadAreaName() {
        return loadAreaName;
    }

    public String getLoadCityName() {
        return loadCityName;
    }

    public String getLoadDetailAddress() {
        return loadDetailAddress;
    }

    public String getLoadMobile() {
        return loadMobile;
    }

    public String getLoadProvinceName() {
        return loadProvinceName;
    }

    public String getLoadWarehouse() {
        return loadWarehouse;
    }

    public String getOnlineContractId() {
        return onlineContractId;
    }

    public String getRemark() {
        return remark;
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

    public String getUnloadMobile() {
        return unloadMobile;
    }

    public String getUnloadProvinceName() {
        return unloadProvinceName;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public String getUnloadWarehouse() {
        return unloadWarehouse;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCompanyCarrierId(String companyCarrierId) {
        this.companyCarrierId = companyCarrierId;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setIfCanSignContract(String ifCanSignContract) {
        this.ifCanSignContract = ifCanSignContract;
    }

    public void setIfObjection(String ifObjection) {
        this.ifObjection = ifObjection;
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

    public void setLoadMobile(String loadMobile) {
        this.loadMobile = loadMobile;
    }

    public void setLoadProvinceName(String loadProvinceName) {
        this.loadProvinceName = loadProvinceName;
    }

    public void setLoadWarehouse(String loadWarehouse) {
        this.loadWarehouse = loadWarehouse;
    }

    public void setOnlineContractId(String onlineContractId) {
        this.onlineContractId = onlineContractId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setUnloadMobile(String unloadMobile) {
        this.unloadMobile = unloadMobile;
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
}
