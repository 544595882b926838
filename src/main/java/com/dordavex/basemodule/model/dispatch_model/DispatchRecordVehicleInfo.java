/*
 * Bean naming the driver and vehicle of one carrier order in a dispatch record: driver id, name
 * and mobile, plus vehicle id and plate number. All are strings with plain accessors.
 */
package com.dordavex.basemodule.model.dispatch_model;

/**
 * @Descrip:发车记录车辆信息model
 */
public class DispatchRecordVehicleInfo {
    //司机id
    private String driverId;
    //司机手机号
    private String driverMobile;
    //司机名称
    private String driverName;
    //车辆id
    private String vehicleId;
    //车牌号
    private String vehicleNo;

    /**
     * Each getter returns the stored value unchanged, or null if no setter has run. Nothing links
     * driverId to vehicleId.
     */
    public String getDriverId() {
        return driverId;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
