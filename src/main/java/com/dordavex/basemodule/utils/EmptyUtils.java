package com.dordavex.basemodule.utils;

import android.text.TextUtils;

/**
 * 判空
 */
public class EmptyUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
