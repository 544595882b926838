/*
 * Holds order counts per state as strings, as they are received, and exposes them as ints. Each
 * getter turns a null or empty string into 0 and parses anything else with Integer.valueOf.
 */
package com.dordavex.orders.model;

import android.text.TextUtils;

/**
 * 数量统计
 */
public class OrderTotalModel {

    private String allCount;                //所有订单
    private String waitSignUpCount;         //待签收单数量
    private String signUpCount;                 //已签收单数量
    private String waitLoadCount;           //待装货单数量
    private String waitUnloadCount;              //待卸货单数量
    private String cancelCount;        //已取消单数量

    /**
     * For example, "12" gives 12 and "" or null gives 0. A non-numeric value such as "abc" throws
     * NumberFormatException, because only emptiness is checked. Every count getter below follows
     * this same rule.
     */
    public int getAllCount() {
        return TextUtils.isEmpty(allCount) ? 0 : Integer.valueOf(allCount);
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public int getWaitSignUpCount() {
        return TextUtils.isEmpty(waitSignUpCount) ? 0 : Integer.valueOf(waitSignUpCount);
    }

    public void setWaitSignUpCount(String waitSignUpCount) {
        this.waitSignUpCount = waitSignUpCount;
    }

    public int getSignUpCount() {
        return TextUtils.isEmpty(signUpCount) ? 0 : Integer.valueOf(signUpCount);
    }

    public void setSignUpCount(String signUpCount) {
        this.signUpCount = signUpCount;
    }

    public int getWaitLoadCount() {
        return TextUtils.isEmpty(waitLoadCount) ? 0 :Integer.valueOf(waitLoadCount) ;
    }

    public void setWaitLoadCount(String waitLoadCount) {
        this.waitLoadCount = waitLoadCount;
    }

    public int getWaitUnloadCount() {
        return TextUtils.isEmpty(waitUnloadCount) ? 0 :Integer.valueOf(waitUnloadCount);
    }

    public void setWaitUnloadCount(String waitUnloadCount) {
        this.waitUnloadCount = waitUnloadCount;
    }

    public int getCancelCount() {
        return TextUtils.isEmpty(cancelCount) ? 0 :Integer.valueOf(cancelCount);
    }

    public void setCancelCount(String cancelCount) {
        this.cancelCount = cancelCount;
    }


}
