/*
 * Shifts WGS84 coordinates to GCJ02 with a polynomial-and-sine offset model. transformLat and
 * transformLng give offsets in metres relative to a reference point at 105°E, 35°N. wgs84togcj02
 * then turns those offsets into degrees using the local radii of an ellipsoid. Points outside a
 * rough rectangle around China are returned unchanged. Both input and output are ordered longitude
 * first.
 */
package com.dordavex.basemodule.utils;

/**
 * 坐标系转换
 */
public class LocationUtil {

    /**
     * Pi written out; it gives the same double as Math.PI.
     */
    private static final double PI = 3.1415926535897932384626;
    /**
     * A serves as the ellipsoid's semi-major axis in metres, and EE as its squared eccentricity,
     * as the radius formulas in wgs84togcj02 use them.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS84（GPS）转 GCJ02（国测局）；国外坐标不转
     *
     * @return {经度, 纬度}
     */
    public static double[] wgs84togcj02(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double dlat = transformLat(lng - 105.0, lat - 35.0);
        double dlng = transformLng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * PI;
        double magic = Math.sin(radlat);
        // magic becomes 1 − e²·sin²φ. A(1 − e²)/magic^1.5 is the meridian radius and A/√magic·cosφ
        // the parallel radius. Multiplying each by π/180 gives metres per degree, so dividing the
        // metre offsets by it gives degrees.
        magic = 1 - EE * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        dlat = (dlat * 180.0) / ((A * (1 - EE)) / (magic * sqrtmagic) * PI);
        dlng = (dlng * 180.0) / (A / sqrtmagic * Math.cos(radlat) * PI);
        return new double[]{lng + dlng, lat + dlat};
    }

    private static double transformLat(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math.sin(2.0 * lng * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * PI) + 40.0 * Math.sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math.sin(2.0 * lng * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * PI) + 40.0 * Math.sin(lng / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * PI) + 300.0 * Math.sin(lng / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lng, double lat) {
        // This is a bounding box, not a border, so points inside the box but outside China are
        // still shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
