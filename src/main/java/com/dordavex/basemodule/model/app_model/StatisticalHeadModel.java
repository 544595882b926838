/*
 * Single-field bean holding a total as a string; parsing it into a number is left to whoever reads
 * getAllTotal.
 */
package com.dordavex.basemodule.model.app_model;

/**
 * @Descrip:首页和订单统计头部数据
 */
public class StatisticalHeadModel {
    private String allTotal;

    public String getAllTotal() {
        return allTotal;
    }

    public void setAllTotal(String allTotal) {
        this.allTotal = allTotal;
    }
}
