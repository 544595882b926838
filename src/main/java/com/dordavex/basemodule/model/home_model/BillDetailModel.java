/*
 * Describes one bill line of a carrier order: route endpoints and account names, publish time,
 * amount and a status code. getBillstatusName derives the display label from status each time it
 * is read and writes the label back into billstatusName. As a result, the label that toString
 * shows is whatever the last get or set call left there.
 */
package com.dordavex.basemodule.model.home_model;

public class BillDetailModel {

    private String carrierOrderCode;
    private String status;
    private String billstatusName;
    private String fromAddress;
    private String fromAccountName;
    private String toAddress;
    private String toAccountName;
    private String pubTime;
    private String amount;

    public String getAmount() {
        return amount;
    }

    /**
     * Parses status as an integer, maps 1 to 已确认 and 2 to 待确认, and gives the empty string for
     * anything else. For example, "2" and "02" both parse to 2 and yield 待确认.
     */
    public String getBillstatusName() {

        int statusInt;
        try {
            // A null or non-numeric status such as "abc" makes Integer.valueOf throw
            // NumberFormatException. That is caught and turned into 0, which leads to the empty
            // label.
            statusInt = Integer.valueOf(status);
        } catch (NumberFormatException e) {
            statusInt = 0;
        }
        // The branches assign the field as well as returning it, so any value passed to
        // setBillstatusName is overwritten here.
        switch (statusInt) {
            case 1:
                billstatusName = "已确认";
                break;
            case 2:
                billstatusName = "待确认";
                break;
            default:
                billstatusName = "";
                break;
        }
        return billstatusName;
    }

    public String getCarrierOrderCode() {
        return carrierOrderCode;
    }

    public String getFromAccountName() {
        return fromAccountName;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getStatus() {
        return status;
    }

    public String getToAccountName() {
        return toAccountName;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * A value set here lasts only until getBillstatusName is next called, which recomputes it from
     * status.
     */
    public void setBillstatusName(String billstatusName) {
        this.billstatusName = billstatusName;
    }

    public void setCarrierOrderCode(String carrierOrderCode) {
        this.carrierOrderCode = carrierOrderCode;
    }

    public void setFromAccountName(String fromAccountName) {
        this.fromAccountName = fromAccountName;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToAccountName(String toAccountName) {
        this.toAccountName = toAccountName;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    @Override
    public String toString() {
        return "BillDetailModel{" +
                "carrierOrderCode='" + carrierOrderCode + '\'' +
                ", status='" + status + '\'' +
                ", billstatusName='" + billstatusName + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", fromAccountName='" + fromAccountName + '\'' +
                ", toAddress='" + toAddress + '\'' +
                ", toAccountName='" + toAccountName + '\'' +
                ", pubTime='" + pubTime + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
