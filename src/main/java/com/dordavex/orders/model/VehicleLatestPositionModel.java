/*
 * Holds a vehicle's latest address, heading, coordinates, speed and time, all as strings. It also
 * gives converted latitude and longitude as doubles through LocationUtil.wgs84togcj02, which is
 * called with longitude first and latitude second. The result is cached on first use and shared by
 * getLatDouble and getLogDouble.
 */
package com.dordavex.orders.model;

import com.dordavex.basemodule.utils.LocationUtil;

/**
 * 车辆最新坐标/航向 Model{
 * "adr":"详细地址",
 * "drc":航向,
 * "lat":"纬度",
 * "lon":"经度",
 * "spd":"速度",
 * "utc":"最新位置UTC时间"
 * }
 */
public class VehicleLatestPositionModel {

    /**
     * "adr":"详细地址",
     */
    private String adr;
    /**
     * "drc":航向
     */
    private String drc;
    /**
     * "lat":"纬度",
     */
    private String lat;
    /**
     * "lon":"经度"
     */
    private String lon;
    /**
     * "spd":"速度",
     */
    private String spd;
    /**
     * "utc":"最新位置UTC时间"
     */
    private String utc;

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public String getDrc() {
        return drc;
    }

    public void setDrc(String drc) {
        this.drc = drc;
    }

    public String getLat() {
        return lat;
    }
    // 首次读取时由 WGS-84 坐标转换得到的 GCJ-02 坐标缓存
    private volatile double[] gps84;
    /**
     * Reads index 1 of the cached pair, the latitude, while getLogDouble reads index 0, the
     * longitude. The first call to either method fills the cache. A null lat or lon throws
     * NullPointerException there, and a non-numeric one throws NumberFormatException.
     */
    public double getLatDouble() {
        if (gps84 == null) {
            gps84 = LocationUtil.wgs84togcj02(Double.valueOf(lon), Double.valueOf(lat));
        }
        return gps84[1];
    }
    /**
     * Once the cache is filled, later setLat or setLon calls do not change it. Coordinates must
     * therefore be set before the first call to either converted getter.
     */
    public double getLogDouble() {
        if (gps84 == null) {
            gps84 = LocationUtil.wgs84togcj02(Double.valueOf(lon), Double.valueOf(lat));
        }
        return gps84[0];
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }
}
