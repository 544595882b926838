/*
 * Plain data holder for an order's evaluation. Two order codes and an ID identify the order, and
 * three evaluate fields carry the content, score and time. Every value is a String, including the
 * score, so any arithmetic on it needs parsing by the caller.
 */
package com.dordavex.basemodule.model;

public class AppraiseModel {
    // 承运/派车订单号
    private String customerOrderCode;
    // 需求单号
    private String demandOrderCode;
    // 需求单ID
    private String demandOrderId;
    // 评论内容，只有在已评论情况下才有
    private String evaluateContent;
    // 评分，只有在已评价情况下才有
    private String evaluateScore;
    // 评价时间，只有在已评论情况下才有
    private String evaluateTime;

    /**
     * Accessors do no conversion or checks. On a new instance every getter returns null, and the
     * three evaluate getters stay null until set.
     */
    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
