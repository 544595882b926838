/*
 * Event carrying one type string, set at construction and read through getType().
 */
package com.dordavex.basemodule.event;

/**
 * 运单列表刷新（type：推送类型或 "refreshTag"）
 */
public class OrdersMsg<T> {

    private String type;

    public OrdersMsg(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
