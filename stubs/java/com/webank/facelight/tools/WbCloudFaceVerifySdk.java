/*
 * Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight, WbCloudFaceLiveSdk), which no registry here serves (see README, "Stand-ins").
 * The SDK's entry point. Its login checks the keyLicence of InputData against WeBank's licence service; that check
 * stays in force and, with no licence service here, always refuses, so no verification is ever started.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    public static class InputData implements Serializable {
        public final String openApiAppId;
        public final String openApiUserId;
        public final String userName;
        public final String openApiNonce;
        public final String idNo;
        public final String agreementNo;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String openApiAppId, String openApiUserId, String userName, String openApiNonce, String idNo,
                         String agreementNo, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.openApiAppId = openApiAppId;
            this.openApiUserId = openApiUserId;
            this.userName = userName;
            this.openApiNonce = openApiNonce;
            this.idNo = idNo;
            this.agreementNo = agreementNo;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean loggedIn;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** 登录：校验 keyLicence，未通过则回调 onLoginFailed */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        loggedIn = false;
        InputData input = (InputData) data.getSerializable("inputData");
        String licence = input == null ? null : input.keyLicence;
        mainHandler.post(() -> listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams,
                WbFaceError.WBFaceErrorCodeKeyLicenceError, "licence 校验失败", "keyLicence " + licence + " 未通过校验")));
    }

    /** 刷脸：只有登录成功后才会开始 */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        if (!loggedIn) {
            throw new IllegalStateException("WbCloudFaceVerifySdk: initSdk has not logged in");
        }
    }
}
