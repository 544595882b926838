/*
 * Records one vehicle breakdown: its id, time, cause and handling status, all as strings with
 * plain getters and setters.
 */
package com.dordavex.basemodule.model.home_model;

public class FaultModel {

    /**
     * breakdownId, time and cause are not checked, so any of them may be null when unset.
     */
    private String breakdownId;
    private String time;
    private String cause;
    /**
     * 0 未处理
     * 1 已处理
     * <p>
     * 不为"1"都为 未处理（null、0等情况都为未处理）
     */
    private String solveStatus;

    public String getBreakdownId() {
        return breakdownId;
    }

    public String getCause() {
        return cause;
    }

    public String getSolveStatus() {
        return solveStatus;
    }

    public String getTime() {
        return time;
    }

    public void setBreakdownId(String breakdownId) {
        this.breakdownId = breakdownId;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setSolveStatus(String solveStatus) {
        this.solveStatus = solveStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
