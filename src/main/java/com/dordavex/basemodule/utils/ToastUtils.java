/*
 * Shows a short toast using the application context, so it needs no Activity; null or empty
 * messages are ignored without a toast.
 */
package com.dordavex.basemodule.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.dordavex.basemodule.common.QiyaApp;

/**
 * Toast
 */
public class ToastUtils {

    public static void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(QiyaApp.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
