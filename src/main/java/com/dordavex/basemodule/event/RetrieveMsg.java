package com.dordavex.basemodule.event;

/**
 * 找回密码消息："101" 密码已重置，登录页清空密码
 */
public class RetrieveMsg<T> {

    private final T type;

    public RetrieveMsg(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
