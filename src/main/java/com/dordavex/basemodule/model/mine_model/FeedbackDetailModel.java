/*
 * Carries one feedback entry as strings: content, id, status, time, type and its label, reply
 * content and time, and a tray number, plus a list of attached pictures. Compared with
 * ComplainDetailModel it has no status label, no reply user name and no order code. The picture
 * list starts empty, and the getters return the stored objects directly.
 */
package com.dordavex.basemodule.model.mine_model;

import java.util.ArrayList;

public class FeedbackDetailModel {
    private String feedbackContent;
    private String feedbackId;
    private String feedbackStatus;
    private String feedbackTime;
    private String feedbackType;
    private String feedbackTypeLabel;
    private String replyContent;
    private String replyTime;
    private String trayNumber;
    /**
     * Initialized to an empty list so that callers get a usable list even when no pictures were
     * set. It holds FeedbackPicModel entries, not ComplainPicModel.
     */
    private ArrayList<FeedbackPicModel> fileList = new ArrayList<>();

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getFeedbackTypeLabel() {
        return feedbackTypeLabel;
    }

    /**
     * Returns the live list. Changes made through it alter this model's attachments.
     */
    public ArrayList<FeedbackPicModel> getFileList() {
        return fileList;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getTrayNumber() {
        return trayNumber;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackTypeLabel(String feedbackTypeLabel) {
        this.feedbackTypeLabel = feedbackTypeLabel;
    }

    /**
     * Keeps the given reference without copying. A null argument leaves getFileList returning
     * null.
     */
    public void setFileList(ArrayList<FeedbackPicModel> fileList) {
        this.fileList = fileList;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setTrayNumber(String trayNumber) {
        this.trayNumber = trayNumber;
    }
}
