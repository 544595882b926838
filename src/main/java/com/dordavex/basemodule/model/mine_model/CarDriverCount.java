/*
 * Two counts held as Strings rather than numbers, so callers must parse them and handle null,
 * which both hold until their setters run.
 */
package com.dordavex.basemodule.model.mine_model;

public class CarDriverCount {
    private String driverCount;
    private String vehicleCount;

    public String getDriverCount() {
        return this.driverCount;
    }

    public String getVehicleCount() {
        return this.vehicleCount;
    }

    public void setDriverCount(String driverCount) {
        this.driverCount = driverCount;
    }

    public void setVehicleCount(String vehicleCount) {
        this.vehicleCount = vehicleCount;
    }
}
