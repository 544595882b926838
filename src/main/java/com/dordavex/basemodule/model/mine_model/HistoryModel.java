/*
 * Holds one feedback history entry for the history list. Every field, including id, status and
 * type, is a String, so comparisons must use string values such as "1" rather than numbers.
 */
package com.dordavex.basemodule.model.mine_model;

public class HistoryModel {

    /**
     * feedbackContent : 7877888888888托盘损坏
     * feedbackId : 1145177120651485184
     * feedbackStatus : 1
     * feedbackStatusLabel : 未回复
     * feedbackTime : 07/20
     * feedbackType : 2
     * feedbackTypeLabel : 其他
     */

    private String feedbackContent;
    /**
     * Kept as text; an id as long as the sample value would overflow an int.
     */
    private String feedbackId;
    /**
     * The status code and its display label travel separately; nothing here derives one from the
     * other.
     */
    private String feedbackStatus;
    private String feedbackStatusLabel;
    /**
     * Time is kept as preformatted display text and is never parsed here.
     */
    private String feedbackTime;
    /**
     * The type code and its label come as a pair; HistoryPresenter's sample data pairs "1" with
     * one label and "0" with another.
     */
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
