/*
 * Holds one notice entry or, through the two-argument constructor, a group marker carrying only a
 * group name and the isGroup flag. All fields are Strings except isGroup.
 */
package com.dordavex.basemodule.model;

public class NoticeModel {
    // 公告ID
    private String announcementId;
    //公告标题
    private String announcementTitle;
    //分组
    private String group;
    //是否已经阅读：N未阅读，Y已阅读
    private String ifRead;
    //ID
    private String recordId;
    //通知时间
    private String sendTime;
    //通知连接
    private String url;
    //是否有效
    private String valid;

    /**
     * Unlike the fields above, this one has no comment. A no-argument instance leaves it false,
     * and only the two-argument constructor or setGroup(boolean) changes it.
     */
    private boolean isGroup;

    /**
     * Leaves every other field null, including announcementId and recordId.
     */
    public NoticeModel(String group, boolean isGroup) {
        this.group = group;
        this.isGroup = isGroup;
    }

    public NoticeModel() {

    }

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public String getGroup() {
        return group;
    }

    public String getIfRead() {
        return ifRead;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUrl() {
        return url;
    }

    public String getValid() {
        return valid;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIfRead(String ifRead) {
        this.ifRead = ifRead;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    /**
     * Overloads setGroup by parameter type: setGroup(true) sets the isGroup flag while
     * setGroup("A") sets the group name. Passing a Boolean rather than a String therefore changes
     * which field is written.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }
}
