/*
 * Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight, WbCloudFaceLiveSdk), which no registry here serves (see README, "Stand-ins"):
 * the verification modes.
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        /** 动作活体 */
        ACT,
        /** 数字活体 */
        NUM,
        /** 光线活体 */
        REFLECTION
    }
}
