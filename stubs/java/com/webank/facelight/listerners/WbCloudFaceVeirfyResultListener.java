/*
 * Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight, WbCloudFaceLiveSdk), which no registry here serves (see README, "Stand-ins"):
 * the answer of a face verification.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
