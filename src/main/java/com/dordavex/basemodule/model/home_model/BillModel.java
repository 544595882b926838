/*
 * Holds one bill summary row: a date plus the confirmed and awaiting-confirmation amounts. All
 * three are kept as strings and printed by toString.
 */
package com.dordavex.basemodule.model.home_model;

public class BillModel {

    private String date;
    /**
     * Both amounts are kept as text exactly as received. Summing or comparing them requires
     * parsing them first.
     */
    private String confirmedAmount;
    private String waitConfirmAmount;

    public String getConfirmedAmount() {
        return confirmedAmount;
    }

    public String getDate() {
        return date;
    }

    public String getWaitConfirmAmount() {
        return waitConfirmAmount;
    }

    public void setConfirmedAmount(String confirmedAmount) {
        this.confirmedAmount = confirmedAmount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWaitConfirmAmount(String waitConfirmAmount) {
        this.waitConfirmAmount = waitConfirmAmount;
    }

    @Override
    public String toString() {
        return "BillModel{" +
                "date='" + date + '\'' +
                ", confirmedAmount='" + confirmedAmount + '\'' +
                ", waitConfirmAmount='" + waitConfirmAmount + '\'' +
                '}';
    }
}
