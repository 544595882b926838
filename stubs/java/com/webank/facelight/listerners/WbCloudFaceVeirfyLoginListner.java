/*
 * Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight, WbCloudFaceLiveSdk), which no registry here serves (see README, "Stand-ins"):
 * the answer of the SDK's login (the licence check).
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
