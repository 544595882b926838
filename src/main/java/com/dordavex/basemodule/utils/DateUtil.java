/*
 * Formats a number of seconds as a countdown label; negative input is shown as zero.
 */
package com.dordavex.basemodule.utils;

import java.util.Locale;

/**
 * 倒计时显示
 */
public class DateUtil {

    /**
     * 秒数转成 "HH:mm:ss"，超过一天为 "d天HH:mm:ss"
     */
    public static String secondToTime(long second) {
        if (second < 0) {
            second = 0;
        }
        // For 90061 seconds: 90061 / 86400 gives 1 day, and the remaining 3661 seconds give 1
        // hour, 1 minute and 1 second, so the result is "1天01:01:01". 3661 alone gives "01:01:01".
        long days = second / 86400;
        long hours = second % 86400 / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天" + hms : hms;
    }
}
