/*
 * Two independent location helpers. One checks whether any location provider is switched on. The
 * other reverse-geocodes the place where a photo was taken from its EXIF GPS tags.
 */
package com.dordavex.basemodule.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;

import com.dordavex.basemodule.common.QiyaApp;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * GPS 状态；照片拍摄地点
 */
public class GPSUtils {

    /**
     * GPS 或网络定位是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // True if either GPS or network location is enabled. It says nothing about permission or
        // whether a current fix exists.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 从照片的 EXIF 经纬度解析地址；没有位置或解析失败时为 ""
     */
    public static String parseAddress(String picPath) {
        try {
            float[] latLong = new float[2];
            // getLatLong fills latLong with latitude then longitude, and returns false when the
            // photo has no GPS tags. A missing or unreadable file throws IOException, which is
            // caught below.
            if (!new ExifInterface(picPath).getLatLong(latLong)) {
                return "";
            }
            // Geocoder blocks while it looks up the address, so this method should run off the
            // main thread. Only the first match is requested and used.
            List<Address> list = new Geocoder(QiyaApp.getInstance(), Locale.CHINA).getFromLocation(latLong[0], latLong[1], 1);
            if (list == null || list.isEmpty()) {
                return "";
            }
            Address address = list.get(0);
            StringBuilder sb = new StringBuilder();
            // Address lines are joined with no separator. When the address has no lines,
            // getMaxAddressLineIndex is -1 and the result is "".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i));
            }
            return sb.toString();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
