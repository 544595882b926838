/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins").
 * The SDK's entry point. Its access token comes from a licence file (aip.license) that Baidu's licence server checks;
 * that check stays in force and, with no licence server here, always refuses. Without a token every recognition
 * answers an OCRError, as the real SDK does. Answers arrive on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {

    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AccessToken accessToken;

    private String license;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * 用授权文件换取 access token：授权须经百度的授权服务器校验，这里没有该服务器，校验不通过
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, String licenseFile, Context context) {
        answerError(listener, new OCRError(OCRError.ErrorCode.LICENSE_CHECK_FAILED,
                "授权校验失败：授权文件 " + licenseFile + " 未通过授权服务器校验"));
    }

    /** 授权通过后的本地授权串；未通过时为空 */
    public String getLicense() {
        return license;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(listener);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(listener);
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(listener);
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(listener);
    }

    public void release() {
        accessToken = null;
        license = null;
    }

    private <T> void recognize(OnResultListener<T> listener) {
        if (accessToken == null) {
            answerError(listener, new OCRError(OCRError.ErrorCode.ACCESS_TOKEN_DATA_ERROR,
                    "token is null, please call initAccessToken first"));
        }
    }

    private <T> void answerError(OnResultListener<T> listener, OCRError error) {
        mainHandler.post(() -> listener.onError(error));
    }
}
