/*
 * Number-to-text helpers. The two formatDoubleStr overloads pass straight to Kotlin extension
 * functions. toChinese spells an int in Chinese numerals digit by digit, placing a unit after each
 * nonzero digit by its position and collapsing runs of zeros.
 */
package com.dordavex.basemodule.utils;

import com.dordavex.basemodule.utils.kotlin.DoubleEKt;
import com.dordavex.basemodule.utils.kotlin.StringEKt;

/**
 * 数字格式化
 */
public class NumberUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * UNITS is indexed by a digit's position from the right, 0 to 8, so toChinese covers numbers
     * of up to nine digits. The units repeat after 万, so positions 5 to 7 read as tens, hundreds
     * and thousands of 万.
     */
    private static final String[] UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};

    /** 最多五位小数，去掉末尾的 0 */
    public static String formatDoubleStr(String number) {
        return StringEKt.formatDoubleStr(number);
    }

    public static String formatDoubleStr(double number) {
        return DoubleEKt.formatDoubleStr(number);
    }

    /**
     * 阿拉伯数字转中文：1 → 一，12 → 十二，105 → 一百零五
     */
    public static String toChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        String str = String.valueOf(Math.abs(number));
        int n = str.length();
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < n; i++) {
            int d = str.charAt(i) - '0';
            int pos = n - 1 - i;
            if (d == 0) {
                zero = true;
                // A zero in the 万 position still needs 万 when higher digits were written, unless
                // they ended with 亿. For 100000, the first digit gives 十 and this branch adds 万,
                // giving "十万". The pending zero is dropped here because 万 closes that group.
                if (pos == 4 && sb.length() > 0 && !sb.toString().endsWith("亿")) {
                    sb.append("万");
                    zero = false;
                }
                continue;
            }
            // A run of zeros becomes a single 零, written only when a nonzero digit follows, so
            // trailing zeros add nothing: 105 gives 一百零五 and 10 gives 十.
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            // A 1 is dropped before 十 only when it is the first digit: 12 gives 十二 and 100000
            // gives 十万. But 1010 gives 一千零一十, because that 1 is not first.
            if (!(d == 1 && pos % 4 == 1 && i == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[pos]);
        }
        return (number < 0 ? "负" : "") + sb;
    }
}
