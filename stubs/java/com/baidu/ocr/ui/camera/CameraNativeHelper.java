/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * the camera's local quality-control model. It needs the licence that OCR.getLicense() gives; without one it
 * reports an authorization failure, as the real helper does.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (license == null || license.isEmpty()) {
            callback.onError(CameraView.NATIVE_AUTH_FAIL, new IllegalStateException("no OCR licence"));
        }
    }

    public static void release() {
    }
}
