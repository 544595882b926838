/*
 * Groups the tracking data of one demand order: its order code, the LogisticsModel events and the
 * LogisticsPictureEvidenceModel picture evidence. Unlike those two element types, this holder is
 * not Parcelable. The getters hand back the stored ArrayList itself, so edits made by callers
 * change the model.
 */
package com.dordavex.basemodule.model.dispatch_model;

import java.util.ArrayList;

public class LogisticsDetailModel {

    private String demandOrderCode;
    private ArrayList<LogisticsModel> eventList;
    private ArrayList<LogisticsPictureEvidenceModel> ticketList;


    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public ArrayList<LogisticsModel> getEventList() {
        return eventList;
    }

    public ArrayList<LogisticsPictureEvidenceModel> getTicketList() {
        return ticketList;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setEventList(ArrayList<LogisticsModel> eventList) {
        this.eventList = eventList;
    }

    public void setTicketList(ArrayList<LogisticsPictureEvidenceModel> ticketList) {
        this.ticketList = ticketList;
    }

}
