/*
 * Mutable holder for four preformatted strings describing where and when a photo was taken.
 * Nothing is parsed or validated, so the caller decides their formats, and unset fields stay null.
 */
package com.dordavex.basemodule.model;

/**
 * 照片信息：拍摄地点、时间、日期、星期
 */
public class PictureInfo {

    private String picAddress;

    private String picTime;

    private String picDate;

    private String picWeek;

    public String getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }

    public String getPicTime() {
        return picTime;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public String getPicDate() {
        return picDate;
    }

    public void setPicDate(String picDate) {
        this.picDate = picDate;
    }

    public String getPicWeek() {
        return picWeek;
    }

    public void setPicWeek(String picWeek) {
        this.picWeek = picWeek;
    }
}
