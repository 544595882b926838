/*
 * Holds one page of bill summaries: BillModel rows plus a total count stored as a String, both
 * printed by toString.
 */
package com.dordavex.basemodule.model.home_model;

import java.util.List;

public class BillListModel {

    /**
     * Kept as text, so callers must parse it before doing arithmetic or comparisons.
     */
    private String total;
    private List<BillModel> rows;

    public List<BillModel> getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }

    public void setRows(List<BillModel> rows) {
        this.rows = rows;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BillListModel{" +
                "total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }
}
