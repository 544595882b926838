/*
 * Sends an image file to one of four recognizers and passes a JSON string to a ServiceListener. On
 * success the listener gets the SDK's raw JSON; on failure it gets a small JSON built by
 * errorJson. Both outcomes arrive through the same onResult, so the caller can tell them apart
 * only by the content. The licence recognizers share responseListener; general recognition has its
 * own listener because its result type is GeneralResult, not OcrResponseResult.
 */
package com.dordavex.basemodule.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * 百度 OCR 识别：把识别结果（接口返回的 JSON）交给 ServiceListener，由 OCRUtils 解析；
 * 识别失败时交给它的是百度接口的错误 JSON（error_code、error_msg），解析后为空
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    /** 通用文字识别（高精度版） */
    public static void recAccurateBasic(Context ctx, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        // The result reaches the caller only through the listener below; this method itself
        // returns nothing.
        OCR.getInstance(ctx).recognizeAccurateBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(errorJson(error));
            }
        });
    }

    /** 营业执照识别 */
    public static void recBusinessLicense(Context ctx, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeBusinessLicense(param, responseListener(listener));
    }

    /** 行驶证识别 */
    public static void recVehicleLicense(Context ctx, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeVehicleLicense(param, responseListener(listener));
    }

    /** 驾驶证识别 */
    public static void recDrivingLicense(Context ctx, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeDrivingLicense(param, responseListener(listener));
    }

    private static OnResultListener<OcrResponseResult> responseListener(final ServiceListener listener) {
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(errorJson(error));
            }
        };
    }

    /**
     * Builds an object with exactly two members: error_code from the SDK error's code and
     * error_msg from its message. A null message makes addProperty store a JSON null.
     */
    private static String errorJson(OCRError error) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", error.getErrorCode());
        json.addProperty("error_msg", error.getMessage());
        return json.toString();
    }
}
