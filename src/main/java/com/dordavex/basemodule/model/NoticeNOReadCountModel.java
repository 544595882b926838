/*
 * Wraps the unread count as a String. Callers must parse it before numeric use, and it is null
 * until set.
 */
package com.dordavex.basemodule.model;

/**
 * 未读消息数量的javabean
 */
public class NoticeNOReadCountModel {
    /**
     * 未读的数量
     */
    private String notReadCount;

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }
}
