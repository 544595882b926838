/*
 * Carries a complaint entry with the same content, id, status, type, time, order code and picture
 * list fields as ComplainDetailModel, but without the reply content, reply time and reply user
 * name. It uses ComplainPicModel for attachments. Getters and setters pass references straight
 * through.
 */
package com.dordavex.basemodule.model.mine_model;

import java.util.ArrayList;

public class HistoryComplainModel {
    private String complaintContent;
    private String complaintId;
    private String complaintStatus;
    private String complaintStatusLabel;
    private String complaintTime;
    private String complaintType;
    private String complaintTypeLabel;
    private String demandOrderCode;
    /**
     * Starts as an empty ArrayList, so getFileList is non-null until setFileList is called with
     * null.
     */
    private ArrayList<ComplainPicModel> fileList = new ArrayList<>();

    public String getComplaintContent() {
        return complaintContent;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getComplaintStatusLabel() {
        return complaintStatusLabel;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getComplaintTypeLabel() {
        return complaintTypeLabel;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    /**
     * Returns the model's own list, so changes made by callers are seen by anyone else holding
     * this model.
     */
    public ArrayList<ComplainPicModel> getFileList() {
        return fileList;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setComplaintStatusLabel(String complaintStatusLabel) {
        this.complaintStatusLabel = complaintStatusLabel;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setComplaintTypeLabel(String complaintTypeLabel) {
        this.complaintTypeLabel = complaintTypeLabel;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    /**
     * Replaces the list with the caller's reference rather than copying its entries.
     */
    public void setFileList(ArrayList<ComplainPicModel> fileList) {
        this.fileList = fileList;
    }
}
