/*
 * Unchecked exception holding a numeric code and a message. The message also goes to the
 * superclass, so getMessage() and getMsg() return the same text.
 */
package com.dordavex.basemodule.http;

/**
 * 服务器返回失败（errcode 不为 0）时抛出的业务异常
 */
public class ServerException extends RuntimeException {

    private final int code;

    private final String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
