/*
 * Parses yyyy-MM-dd strings and derives either a weekday label or a three-way comparison. Null and
 * malformed input become "" or 0 instead of an exception.
 */
package com.dordavex.basemodule.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（yyyy-MM-dd）
 */
public class DateUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * A new SimpleDateFormat per call means no instance of that mutable class is shared between
     * threads. parse reads only a leading date, so text after it is ignored, and out-of-range
     * fields roll over rather than fail.
     */
    private static Date parse(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
    }

    /**
     * 星期几；日期格式不对时为 ""
     */
    public static String getWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(parse(date));
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one indexes WEEKS,
            // which starts with Sunday.
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * date1 晚于 date2 为 1，早于为 -1，相同（或格式不对）为 0
     */
    public static int compareDate(String date1, String date2) {
        try {
            // signum reduces compareTo's result to -1, 0 or 1. A parse failure on either date also
            // gives 0, so callers cannot tell equal dates from bad input.
            return Integer.signum(parse(date1).compareTo(parse(date2)));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
