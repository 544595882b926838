/*
 * Shows an error message as a short toast by passing it on to ToastUtils.
 */
package com.dordavex.basemodule.utils;

/**
 * 错误提示
 */
public class ShowMassageUtil {

    public static void showErrorToast(String message) {
        ToastUtils.showToast(message);
    }
}
