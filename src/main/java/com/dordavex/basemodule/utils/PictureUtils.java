/*
 * Builds a PictureInfo for an image path, taking the address from GPSUtils and the date, weekday
 * and time from the EXIF timestamp.
 */
package com.dordavex.basemodule.utils;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.dordavex.basemodule.model.PictureInfo;

import java.io.IOException;

public class PictureUtils {


    public static PictureInfo getPicInfo(String picPath) {
        PictureInfo info = new PictureInfo();
        info.setPicAddress(GPSUtils.parseAddress(picPath));
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(picPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These stay empty when EXIF cannot be read or holds no timestamp, so callers get empty
        // strings rather than null.
        String date = "";
        String week = "";
        String time = "";
        if (exifInterface != null) {
            String timeStr = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(timeStr)) {
                // EXIF writes YYYY:MM:DD HH:MM:SS; the date becomes YYYY-MM-DD for
                // DateUtils.getWeek, and cutting at the last colon keeps HH:MM.
                String[] dataTime = timeStr.split(" ");
                date = dataTime[0].replace(":","-");
                week = DateUtils.getWeek(date);
                String thisTime = dataTime[1];
                if (!TextUtils.isEmpty(thisTime)) {
                    time = thisTime.substring(0, thisTime.lastIndexOf(":"));
                }
            }
        }
        info.setPicTime(time);
        info.setPicDate(date);
        info.setPicWeek(week);
        return info;
    }


}
