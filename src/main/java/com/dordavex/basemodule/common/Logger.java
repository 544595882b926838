/*
 * Static wrappers over android.util.Log. The one-argument forms use the fixed TAG. Every message
 * goes through String.valueOf, so a null msg is logged as the text null.
 */
package com.dordavex.basemodule.common;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "Thor";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
