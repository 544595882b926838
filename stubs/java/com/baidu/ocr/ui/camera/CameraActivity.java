/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * the OCR camera screen. The camera is a device: this screen takes no picture and returns at once, with the
 * output path that the caller passed (where the picture would be) and the content type.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_NATIVE_TOKEN = "nativeToken";
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    public static final String KEY_NATIVE_MANUAL = "nativeEnableManual";

    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(KEY_OUTPUT_FILE_PATH, getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH));
        result.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
        setResult(RESULT_OK, result);
        finish();
    }
}
