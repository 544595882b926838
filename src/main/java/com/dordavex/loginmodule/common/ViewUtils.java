/*
 * Shows a short toast for a message and skips null or empty text, so no blank toast appears.
 */
package com.dordavex.loginmodule.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 登录模块的界面工具
 */
public class ViewUtils {

    public static void showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
