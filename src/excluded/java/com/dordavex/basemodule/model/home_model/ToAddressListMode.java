/*
 * Holds one page of address-list results, pairing a total count with the ToAddressModel entries.
 * The getters and setters pass the list reference through without copying, and toString prints
 * both fields.
 */
package com.dordavex.basemodule.model.home_model;

import java.util.List;

/**
 *货主，我的地址
 */
public class ToAddressListMode {

    /**
     * Kept apart from the list, so nothing here makes it match the list's size.
     */
    private int total;
    private List<ToAddressModel> addressModelList;

    public List<ToAddressModel> getAddressModelList() {
        return addressModelList;
    }

    public int getTotal() {
        return total;
    }

    public void setAddressModelList(List<ToAddressModel> addressModelList) {
        this.addressModelList = addressModelList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "ToAddressListMode{" +
                "total=" + total +
                ", addressModelList=" + addressModelList +
                '}';
    }
}
