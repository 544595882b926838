/*
 * Mutable holder for the signed-in user's account, name and role, filled through its setters. The
 * role is a string code, so checks compare text, such as "1".equals(getUserRole()), rather than
 * numbers.
 */
package com.dordavex.basemodule.model.login_model;

/**
 * 登录用户：账号、姓名、角色（"1" 为车主）
 */
public class UserInfo {

    private String userAccount;

    private String userName;

    private String userRole;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
