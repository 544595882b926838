/*
 * Holds an external order's logistics view: the order code, the vehicle number, a list of
 * ExternalLogisticsModel events and a list of ticket strings. The getters return the stored lists
 * themselves, so a caller that changes them changes this model.
 */
package com.dordavex.orders.model;

import java.util.ArrayList;

public class ExternalLogisticsDetailModel {
    /**
     * Null until set; no empty-list default is created.
     */
    private ArrayList<ExternalLogisticsModel> eventList;
    private String externalCarrierOrderCode;
    private ArrayList<String> ticketList;
    private String vehicleNo;

    public ArrayList<ExternalLogisticsModel> getEventList() {
        return eventList;
    }

    public String getExternalCarrierOrderCode() {
        return externalCarrierOrderCode;
    }

    public ArrayList<String> getTicketList() {
        return ticketList;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setEventList(ArrayList<ExternalLogisticsModel> eventList) {
        this.eventList = eventList;
    }

    public void setExternalCarrierOrderCode(String externalCarrierOrderCode) {
        this.externalCarrierOrderCode = externalCarrierOrderCode;
    }

    public void setTicketList(ArrayList<String> ticketList) {
        this.ticketList = ticketList;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
