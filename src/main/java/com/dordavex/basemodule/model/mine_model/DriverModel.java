/*
 * Mutable row for a driver list: id, name, phone and audit status, each a nullable string with its
 * own getter and setter. The audit status is text, so status checks compare strings rather than
 * numbers.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * 司机列表条目
 */
public class DriverModel {

    private String driverId;

    private String driverName;

    private String driverPhone;

    // 审核状态
    private String auditStatus;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
