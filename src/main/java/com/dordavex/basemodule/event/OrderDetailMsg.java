/*
 * Event carrying one id string, set at construction and read through getId().
 */
package com.dordavex.basemodule.event;

/**
 * 运单详情刷新（运单 id）
 */
public class OrderDetailMsg {

    private String id;

    public OrderDetailMsg(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
