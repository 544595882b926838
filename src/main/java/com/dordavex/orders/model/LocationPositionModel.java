/*
 * Carries one GPS position report tied to a dispatch order: the order code and id, a device id and
 * vehicle number, an upload time, the vehicle's latest position and a list of destination points.
 * The destinations and the latest position share the element type VehicleLatestPositionModel.
 * Neither is created here, so both stay null until a setter fills them.
 */
package com.dordavex.orders.model;

import java.util.ArrayList;

public class LocationPositionModel {
    private String dispatchOrderCode;
    private String dispatchOrderId;
    private String gpsId;
    private String gpsVehicleNo;
    private String uploadTime;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances. The
     * getter returns this stored list itself, so a caller's changes to it show up here.
     */
    private ArrayList<VehicleLatestPositionModel> carrierOrderDestinations;

    private VehicleLatestPositionModel vehicleLatestPosition;

    public ArrayList<VehicleLatestPositionModel> getCarrierOrderDestinations() {
        return carrierOrderDestinations;
    }

    public String getDispatchOrderCode() {
        return dispatchOrderCode;
    }

    public String getDispatchOrderId() {
        return dispatchOrderId;
    }

    public String getGpsId() {
        return gpsId;
    }

    public String getGpsVehicleNo() {
        return gpsVehicleNo;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public VehicleLatestPositionModel getVehicleLatestPosition() {
        return vehicleLatestPosition;
    }

    public void setCarrierOrderDestinations(ArrayList<VehicleLatestPositionModel> carrierOrderDestinations) {
        this.carrierOrderDestinations = carrierOrderDestinations;
    }

    public void setDispatchOrderCode(String dispatchOrderCode) {
        this.dispatchOrderCode = dispatchOrderCode;
    }

    public void setDispatchOrderId(String dispatchOrderId) {
        this.dispatchOrderId = dispatchOrderId;
    }

    public void setGpsId(String gpsId) {
        this.gpsId = gpsId;
    }

    public void setGpsVehicleNo(String gpsVehicleNo) {
        this.gpsVehicleNo = gpsVehicleNo;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVehicleLatestPosition(VehicleLatestPositionModel vehicleLatestPosition) {
        this.vehicleLatestPosition = vehicleLatestPosition;
    }

    @Override
    public String toString() {
        // Builds a debug string in which the destination list and the latest position print
        // through their own toString. Any unset field prints as "null".
        return "LocationPositionModel{" +
                "dispatchOrderCode='" + dispatchOrderCode + '\'' +
                ", dispatchOrderId='" + dispatchOrderId + '\'' +
                ", gpsId='" + gpsId + '\'' +
                ", gpsVehicleNo='" + gpsVehicleNo + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", carrierOrderDestinations=" + carrierOrderDestinations +
                ", vehicleLatestPosition=" + vehicleLatestPosition +
                '}';
    }
}
