/*
 * Holds one page of bill-detail results: the BillDetailModel rows plus a total count kept as a
 * String, which toString prints in quotes.
 */
package com.dordavex.basemodule.model.home_model;

import java.util.List;

public class BillDetailListModel {

    /**
     * Stored as text, so callers must parse it before using it as a number.
     */
    private String total;
    private List<BillDetailModel> rows;

    public List<BillDetailModel> getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }

    public void setRows(List<BillDetailModel> rows) {
        this.rows = rows;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BillDetailListModel{" +
                "total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }
}
