/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * the error the SDK answers with, code and message.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {

    public static class ErrorCode {
        /** 授权文件校验失败 */
        public static final int LICENSE_CHECK_FAILED = 283604;
        /** 未取得 access token 就调用识别 */
        public static final int ACCESS_TOKEN_DATA_ERROR = 283501;
    }

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
