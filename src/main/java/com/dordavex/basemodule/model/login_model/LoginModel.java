/*
 * Read-only login result whose fields are all strings. No setters or constructor exist, so the
 * fields are set only through reflection. Flags and counters must be compared as text, for example
 * "1".equals(getIfLoginSuccess()), and parsed before any arithmetic. A key absent from the source
 * leaves its field null.
 */
package com.dordavex.basemodule.model.login_model;

/**
 * 登录/注册结果：ifLoginSuccess 为 "1" 时登录成功；否则 loginFailCount 为还可重试的次数（"0" 为已锁定），
 * loginFailCountDown 为锁定剩余的分钟数
 */
public class LoginModel {

    private String ifLoginSuccess;

    private String userAccount;

    private String userName;

    private String userRole;

    private String loginFailCount;

    private String loginFailCountDown;

    public String getIfLoginSuccess() {
        return ifLoginSuccess;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getLoginFailCount() {
        return loginFailCount;
    }

    public String getLoginFailCountDown() {
        return loginFailCountDown;
    }
}
