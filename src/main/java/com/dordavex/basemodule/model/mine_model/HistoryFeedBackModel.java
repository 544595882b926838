/*
 * Holds one feedback history entry as plain strings: content, id, time, and two code-and-label
 * pairs for status and type. Nothing is parsed or checked here, and every field stays null until
 * its setter runs, so readers must handle null.
 */
package com.dordavex.basemodule.model.mine_model;

public class HistoryFeedBackModel {
    private String feedbackContent;
    private String feedbackId;
    private String feedbackStatus;
    /**
     * The label is stored beside the raw status value and is never derived from it, so setting one
     * leaves the other unchanged.
     */
    private String feedbackStatusLabel;
    private String feedbackTime;
    private String feedbackType;
    private String feedbackTypeLabel;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getFeedbackStatusLabel() {
        return feedbackStatusLabel;
    }

    /**
     * The time is returned exactly as it was stored; no date parsing or formatting happens here.
     */
    public String getFeedbackTime() {
        return feedbackTime;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getFeedbackTypeLabel() {
        return feedbackTypeLabel;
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

    public void setFeedbackStatusLabel(String feedbackStatusLabel) {
        this.feedbackStatusLabel = feedbackStatusLabel;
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
}
