/*
 * Null and emptiness checks. isEmpty is true for null or a zero-length sequence; whitespace counts
 * as content.
 */
package com.dordavex.basemodule.utils;

import android.text.TextUtils;

/**
 * 判空
 */
public class EmptyUtils {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }
}
