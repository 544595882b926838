/*
 * Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight, WbCloudFaceLiveSdk), which no registry here serves (see README, "Stand-ins"):
 * the result of one face verification.
 */
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private boolean isSuccess;
    private String sign;
    private String liveRate;
    private String similarity;
    private String orderNo;
    private WbFaceError error;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getSign() {
        return sign;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public WbFaceError getError() {
        return error;
    }
}
