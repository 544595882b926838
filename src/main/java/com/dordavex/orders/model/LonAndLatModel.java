/*
 * Keeps a position as latitude and longitude strings and converts them lazily with
 * LocationUtil.wgs84togcj02, passing lng then lat and caching the returned array that both getters
 * read: index 1 as latitude, index 0 as longitude.
 */
package com.dordavex.orders.model;

import com.dordavex.basemodule.utils.LocationUtil;

import java.util.Arrays;

public class LonAndLatModel {
    private String lat;
    private String lng;
    private volatile double[] gps84;

    public String getLat() {
        return lat;
    }

    public double[] getLatAndLng(){
         return new double[]{18874680,72822088};
    }

    public double getLatDouble() {
        if (gps84 == null){
            // Double.valueOf throws if lat or lng is null or not numeric, so both must be set
            // before either getter first runs.
            gps84 = LocationUtil.wgs84togcj02(Double.valueOf(lng),Double.valueOf(lat));
        }
        return gps84[1];
    }

    public String getLng() {
        return lng;
    }

    public double getLogDouble() {
        if (gps84 == null){
            gps84 = LocationUtil.wgs84togcj02(Double.valueOf(lng),Double.valueOf(lat));
        }
        return gps84[0];
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "LonAndLatModel{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", gps84=" + Arrays.toString(gps84) +
                '}';
    }
}
