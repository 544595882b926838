/*
 * Mutable holder of four LineModel lists, split by start versus target and by city versus
 * province. Setters keep the list reference they are given, so a caller that later changes its own
 * list also changes what this object returns. Any list may be null until its setter runs.
 */
package com.dordavex.basemodule.model.mine_model;

import java.util.List;

public class AddMyLinesModel {
    private List<LineModel> startCityRouteList;
    private List<LineModel> startProvinceRouteList;
    private List<LineModel> targetCityRouteList;
    private List<LineModel> targetProvinceRouteList;

    public List<LineModel> getStartCityRouteList() {
        return this.startCityRouteList;
    }

    public List<LineModel> getStartProvinceRouteList() {
        return this.startProvinceRouteList;
    }

    public List<LineModel> getTargetCityRouteList() {
        return this.targetCityRouteList;
    }

    public List<LineModel> getTargetProvinceRouteList() {
        return this.targetProvinceRouteList;
    }

    public void setStartCityRouteList(List<LineModel> startCityRouteList) {
        this.startCityRouteList = startCityRouteList;
    }

    public void setStartProvinceRouteList(List<LineModel> startProvinceRouteList) {
        this.startProvinceRouteList = startProvinceRouteList;
    }

    public void setTargetCityRouteList(List<LineModel> targetCityRouteList) {
        this.targetCityRouteList = targetCityRouteList;
    }

    public void setTargetProvinceRouteList(List<LineModel> targetProvinceRouteList) {
        this.targetProvinceRouteList = targetProvinceRouteList;
    }

    /**
     * Prints each field as name=value, with a null list shown as null and a list shown by its own
     * toString; province lists come before city lists here, unlike the field order.
     */
    public String toString() {
        return "AddMyLinesModel{startProvinceRouteList=" + this.startProvinceRouteList + ", startCityRouteList=" + this.startCityRouteList + ", targetProvinceRouteList=" + this.targetProvinceRouteList + ", targetCityRouteList=" + this.targetCityRouteList + '}';
    }
}
