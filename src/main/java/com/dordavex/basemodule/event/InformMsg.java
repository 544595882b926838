/*
 * Immutable event carrying one type string set at construction.
 */
package com.dordavex.basemodule.event;

/**
 * 新消息通知（type：推送消息类型）
 */
public class InformMsg<T> {

    private final String type;

    public InformMsg(String type) {
        this.type = type;
    }
}
