/*
 * Holds the per-status counts of a dispatch list as five Strings: the total and four status
 * buckets, each with its own getter and setter.
 */
package com.dordavex.basemodule.model;

public class DispatchListCountModel {
    //全部
    private String allCount;
    //已取消
    private String canceledCount;
    //已派车
    private String completeDispatchCount;
    //待派车
    private String waitDispatchCount;
    //待评价
    private String waitEvaluateCount;

    /**
     * Counts are returned as text exactly as set, or null if never set. Summing or comparing them
     * needs parsing, and nothing here checks that the four buckets add up to allCount.
     */
    public String getAllCount() {
        return allCount;
    }

    public String getCanceledCount() {
        return canceledCount;
    }

    public String getCompleteDispatchCount() {
        return completeDispatchCount;
    }

    public String getWaitDispatchCount() {
        return waitDispatchCount;
    }

    public String getWaitEvaluateCount() {
        return waitEvaluateCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public void setCanceledCount(String canceledCount) {
        this.canceledCount = canceledCount;
    }

    public void setCompleteDispatchCount(String completeDispatchCount) {
        this.completeDispatchCount = completeDispatchCount;
    }

    public void setWaitDispatchCount(String waitDispatchCount) {
        this.waitDispatchCount = waitDispatchCount;
    }

    public void setWaitEvaluateCount(String waitEvaluateCount) {
        this.waitEvaluateCount = waitEvaluateCount;
    }
}
