/*
 * Carries the carrier company, driver and vehicle details tied to one carrier order. The fields
 * are plain strings with getters and setters and no logic between them.
 */
package com.dordavex.basemodule.model.dispatch_model;

public class VehicleDriverByCarrierOrderIdModel {

    /**
     * All ids are held as strings, so they are stored and compared as text, not as numbers.
     */
    private String companyCarrierId;
    /**
     * driverId and vehicleId are independent fields; nothing here ties the driver to the vehicle
     * or checks that both are set.
     */
    private String driverId;
    private String driverIdentityNumber;
    private String driverName;
    private String driverPhone;
    private String vehicleId;
    private String vehicleNo;

    public String getCompanyCarrierId() {
        return companyCarrierId;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverIdentityNumber() {
        return driverIdentityNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    /**
     * There is no toString override, so printing this model shows only the default class name and
     * hash.
     */
    public void setCompanyCarrierId(String companyCarrierId) {
        this.companyCarrierId = companyCarrierId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverIdentityNumber(String driverIdentityNumber) {
        this.driverIdentityNumber = driverIdentityNumber;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
