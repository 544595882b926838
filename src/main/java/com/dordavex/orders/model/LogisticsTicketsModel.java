/*
 * Holds the audit result of the electronic tickets for one carrier order. It keeps the order id,
 * the audit status with its description, reason and time, and the ticket evidence grouped by type
 * in LogisticsTicketsEvidenceModel entries. It is a plain holder with only getters, setters and
 * toString, and unlike the entries it contains it does not implement Parcelable.
 */
package com.dordavex.orders.model;

import java.util.ArrayList;

public class LogisticsTicketsModel {
    private String carrierOrderId;//子订单id
    private String ticketsAuditReason;//审核原因
    /**
     * The raw status code is kept next to its description. Nothing here derives one from the
     * other, so both must be filled by whoever builds the object.
     */
    private String ticketsAuditStatus;//审核状态
    private String ticketsAuditStatusDesc;//状态描述
    private String ticketsAuditTime;//审核时间

    /**
     * Declared as ArrayList, and null until setTicketsList is called.
     */
    private ArrayList<LogisticsTicketsEvidenceModel> ticketsList;//电子单据凭证

    public String getCarrierOrderId() {
        return carrierOrderId;
    }

    public String getTicketsAuditReason() {
        return ticketsAuditReason;
    }

    public String getTicketsAuditStatus() {
        return ticketsAuditStatus;
    }

    public String getTicketsAuditStatusDesc() {
        return ticketsAuditStatusDesc;
    }

    public String getTicketsAuditTime() {
        return ticketsAuditTime;
    }

    public ArrayList<LogisticsTicketsEvidenceModel> getTicketsList() {
        return ticketsList;
    }

    public void setCarrierOrderId(String carrierOrderId) {
        this.carrierOrderId = carrierOrderId;
    }

    public void setTicketsAuditReason(String ticketsAuditReason) {
        this.ticketsAuditReason = ticketsAuditReason;
    }

    public void setTicketsAuditStatus(String ticketsAuditStatus) {
        this.ticketsAuditStatus = ticketsAuditStatus;
    }

    public void setTicketsAuditStatusDesc(String ticketsAuditStatusDesc) {
        this.ticketsAuditStatusDesc = ticketsAuditStatusDesc;
    }

    public void setTicketsAuditTime(String ticketsAuditTime) {
        this.ticketsAuditTime = ticketsAuditTime;
    }

    public void setTicketsList(ArrayList<LogisticsTicketsEvidenceModel> ticketsList) {
        this.ticketsList = ticketsList;
    }

    @Override
    public String toString() {
        // Each nested evidence entry prints through Object.toString, as class name and hash,
        // because LogisticsTicketsEvidenceModel does not override toString.
        return "LogisticsTicketsModel{" +
                "carrierOrderId='" + carrierOrderId + '\'' +
                ", ticketsAuditReason='" + ticketsAuditReason + '\'' +
                ", ticketsAuditStatus='" + ticketsAuditStatus + '\'' +
                ", ticketsAuditStatusDesc='" + ticketsAuditStatusDesc + '\'' +
                ", ticketsAuditTime='" + ticketsAuditTime + '\'' +
                ", ticketList=" + ticketsList +
                '}';
    }
}
