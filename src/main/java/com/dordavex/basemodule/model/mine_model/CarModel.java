/*
 * Mutable row for a vehicle list: plate, type code and its display label, load capacity and audit
 * status. Every value is a string, tonnage and status included, so numeric or status logic must
 * parse or compare text. Any field may be null.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * 车辆列表条目
 */
public class CarModel {

    private String vehicleId;

    // 车牌号
    private String vehicleNumber;

    // 车型编码
    private String vehicleType;

    // 车型名称
    private String vehicleTypeLabel;

    // 核载吨位
    private String loadingTonnage;

    // 审核状态
    private String auditStatus;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * Sets only the code; vehicleTypeLabel is not updated with it, so both setters must be called
     * together to keep the code and its label consistent.
     */
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleTypeLabel() {
        return vehicleTypeLabel;
    }

    public void setVehicleTypeLabel(String vehicleTypeLabel) {
        this.vehicleTypeLabel = vehicleTypeLabel;
    }

    public String getLoadingTonnage() {
        return loadingTonnage;
    }

    public void setLoadingTonnage(String loadingTonnage) {
        this.loadingTonnage = loadingTonnage;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
