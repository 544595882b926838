/*
 * Groups the logistics details of one carrier order: the order code, the vehicle and driver, a
 * list of LogisticsModel events and a list of LogisticsPictureEvidenceModel ticket photos. The
 * class has only getters, setters and toString, so both lists stay null until set.
 */
package com.dordavex.orders.model;

import java.util.ArrayList;

public class LogisticsDetailModel {
    private String carrierOrderCode;
    private String vehicleNo;//车牌号
    private String driverName;
    private String driverPhone;

    /**
     * The event list and the ticket list are independent of each other. Each keeps whatever order
     * its setter received, and nothing here links an event to a ticket.
     */
    private ArrayList<LogisticsModel> eventList;

    private ArrayList<LogisticsPictureEvidenceModel> ticketList;

    public String getCarrierOrderCode() {
        return carrierOrderCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public ArrayList<LogisticsModel> getEventList() {
        return eventList;
    }

    public ArrayList<LogisticsPictureEvidenceModel> getTicketList() {
        return ticketList;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setCarrierOrderCode(String carrierOrderCode) {
        this.carrierOrderCode = carrierOrderCode;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setEventList(ArrayList<LogisticsModel> eventList) {
        this.eventList = eventList;
    }

    public void setTicketList(ArrayList<LogisticsPictureEvidenceModel> ticketList) {
        this.ticketList = ticketList;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    @Override
    public String toString() {
        // The result includes driverPhone, so logging this object also writes the driver's phone
        // number to the log.
        return "LogisticsDetailModel{" +
                "carrierOrderCode='" + carrierOrderCode + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", eventList=" + eventList +
                ", ticketList=" + ticketList +
                '}';
    }
}
