/*
 * Groups a carrier's accepted route ranges into four LineModel lists, split by start or target and
 * by province or city, each with a matching count stored as a string. Counts and lists are set
 * independently. Nothing here computes a count from its list's size or checks that the two agree,
 * so changing a list leaves its count as it was.
 */
package com.dordavex.basemodule.model.mine_model;

import java.util.List;

public class MyLinesModel {

    /**
     * 接受货源范围
     */
    private String receiveBack;
    /**
     * 启运地邮政编码范围个数（省）
     */
    private String startProvinceCount;
    /**
     * 启运地邮政编码范围个数（市）
     */
    private String startCityCount;
    /**
     * 目的地邮政编码范围个数（省）
     */
    private String targetProvinceCount;
    /**
     * 目的地邮政编码范围个数（市）
     */
    private String targetCityCount;
    /**
     * 启运地邮政编码范围详情（省）
     */
    private List<LineModel> startProvinceRouteList;
    /**
     * 启运地邮政编码范围详情（市）
     */
    private List<LineModel> startCityRouteList;
    /**
     * 目的地邮政编码范围详情（省）
     */
    private List<LineModel> targetProvinceRouteList;
    /**
     * 目的地邮政编码范围详情（市）
     */
    private List<LineModel> targetCityRouteList;

    /**
     * Returned as stored, with no parsing; null until setReceiveBack runs.
     */
    public String getReceiveBack() {
        return receiveBack;
    }

    /**
     * The count is a string, not a number: callers that do arithmetic must parse it and handle
     * null or non-numeric text.
     */
    public String getStartCityCount() {
        return startCityCount;
    }

    /**
     * Returns the stored list itself, not a copy. Edits by the caller, such as toggling a
     * LineModel's selection, are therefore seen by every holder of this model.
     */
    public List<LineModel> getStartCityRouteList() {
        return startCityRouteList;
    }

    public String getStartProvinceCount() {
        return startProvinceCount;
    }

    public List<LineModel> getStartProvinceRouteList() {
        return startProvinceRouteList;
    }

    public String getTargetCityCount() {
        return targetCityCount;
    }

    public List<LineModel> getTargetCityRouteList() {
        return targetCityRouteList;
    }

    public String getTargetProvinceCount() {
        return targetProvinceCount;
    }

    public List<LineModel> getTargetProvinceRouteList() {
        return targetProvinceRouteList;
    }

    public void setReceiveBack(String receiveBack) {
        this.receiveBack = receiveBack;
    }

    public void setStartCityCount(String startCityCount) {
        this.startCityCount = startCityCount;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through this model.
     */
    public void setStartCityRouteList(List<LineModel> startCityRouteList) {
        this.startCityRouteList = startCityRouteList;
    }

    public void setStartProvinceCount(String startProvinceCount) {
        this.startProvinceCount = startProvinceCount;
    }

    public void setStartProvinceRouteList(List<LineModel> startProvinceRouteList) {
        this.startProvinceRouteList = startProvinceRouteList;
    }

    public void setTargetCityCount(String targetCityCount) {
        this.targetCityCount = targetCityCount;
    }

    public void setTargetCityRouteList(List<LineModel> targetCityRouteList) {
        this.targetCityRouteList = targetCityRouteList;
    }

    public void setTargetProvinceCount(String targetProvinceCount) {
        this.targetProvinceCount = targetProvinceCount;
    }

    public void setTargetProvinceRouteList(List<LineModel> targetProvinceRouteList) {
        this.targetProvinceRouteList = targetProvinceRouteList;
    }

    /**
     * Prints each list through List.toString, which calls LineModel.toString for every route; a
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "MyLinesModel{" +
                "receiveBack='" + receiveBack + '\'' +
                ", startProvinceCount='" + startProvinceCount + '\'' +
                ", startCityCount='" + startCityCount + '\'' +
                ", targetProvinceCount='" + targetProvinceCount + '\'' +
                ", targetCityCount='" + targetCityCount + '\'' +
                ", startProvinceRouteList=" + startProvinceRouteList +
                ", startCityRouteList=" + startCityRouteList +
                ", targetProvinceRouteList=" + targetProvinceRouteList +
                ", targetCityRouteList=" + targetCityRouteList +
                '}';
    }
}
