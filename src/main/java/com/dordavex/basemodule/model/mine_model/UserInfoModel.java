/*
 * Profile summary for the "mine" screen: name, account, role, and the number of vehicles and
 * drivers. The counts are strings, so they must be parsed before any arithmetic. Every field has a
 * setter, so one value, such as a count, can be updated without rebuilding the object.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * 我的：用户信息与车辆、司机数量
 */
public class UserInfoModel {

    // 姓名
    private String userName;

    // 账号（手机号）
    private String userAccount;

    // 角色，"1" 为车主
    private String userRole;

    // 车辆数
    private String vehiclesCount;

    // 司机数
    private String driversCount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getVehiclesCount() {
        return vehiclesCount;
    }

    public void setVehiclesCount(String vehiclesCount) {
        this.vehiclesCount = vehiclesCount;
    }

    public String getDriversCount() {
        return driversCount;
    }

    public void setDriversCount(String driversCount) {
        this.driversCount = driversCount;
    }
}
