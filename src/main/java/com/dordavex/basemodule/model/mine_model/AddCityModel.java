/*
 * Mutable holder pairing one id with one name as Strings; both start null and each setter stores
 * any value, including null, without checks.
 */
package com.dordavex.basemodule.model.mine_model;

public class AddCityModel {
    private String loadCityId;
    private String loadCityName;

    public String getLoadCityId() {
        return this.loadCityId;
    }

    public String getLoadCityName() {
        return this.loadCityName;
    }

    public void setLoadCityId(String loadCityId) {
        this.loadCityId = loadCityId;
    }

    public void setLoadCityName(String loadCityName) {
        this.loadCityName = loadCityName;
    }
}
