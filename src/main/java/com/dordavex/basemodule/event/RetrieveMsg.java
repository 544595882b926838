/*
 * Event holding a single type string, fixed in the constructor and returned by getType().
 */
package com.dordavex.basemodule.event;

/**
 * 注册/找回密码完成（type "101"）
 */
public class RetrieveMsg<T> {

    private String type;

    public RetrieveMsg(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
