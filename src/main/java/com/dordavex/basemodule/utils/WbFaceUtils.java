/*
 * Runs a cloud face-verification flow through the WbCloudFaceVerifySdk singleton in two steps. It
 * packs the caller's identity and order data, plus the static option fields, into a Bundle and
 * initialises the SDK. Only after login succeeds does it start verification and route each
 * non-null result to the listener as success or failure. A failed login shows a toast instead and
 * does not notify the listener. The option fields are static and are read on every call, so
 * changing one affects all later calls.
 */
package com.dordavex.basemodule.utils;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public class WbFaceUtils {
    private static String TAG =WbFaceUtils.class.getName();


    public static void openCloudFaceService(final Context context,FaceVerifyStatus.Mode mode, String name, String id, final String orderNo, String nonce,
                                            String userId,String sign, String appId,final OnSelectListener listener) {
        Bundle bundle = new Bundle();
        // InputData takes its arguments in a different order from this method's parameters: appId,
        // userId, name, nonce, id, orderNo, sign, mode, then the licence string.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(appId, userId, name, nonce, id, orderNo,sign,mode,"YOUR_WBFACE_LICENCE");
        bundle.putSerializable("inputData", inputData);
        bundle.putBoolean("showSuccessPage", isShowSuccess); // 是否显示成功页
        bundle.putBoolean("showFailPage", isShowFail); // 是否显示失败页
        bundle.putString("colorMode", color); // 设置主题色
        bundle.putBoolean("videoUpload", isRecordVideo); // 设置视频录制和上传
        bundle.putBoolean("enableCloseEyes", isEnableCloseEyes); // 设置闭眼检测
        bundle.putBoolean("playVoice", isPlayVoice); // 设置声音播报
        bundle.putString("compareType", compareType); // 设置比对类型
        bundle.putBoolean("isEnableLog",true);
        // Verification must start from onLoginSuccess, because the SDK has to finish initialising
        // and logging in before startWbFaceVeirifySdk can run.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //登录成功，启动刷脸，传入回调WbCloudFaceVeirfyResultListener，接收刷脸结果。
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result reaches neither listener method, so the caller gets no
                        // callback at all.
                        if (result != null) {
                            if (result.isSuccess()) {
                                listener.onFaceSuccess(result);
                            } else {
                                listener.onFaceFail(result);
                            }
                        }
                    }
                });
            }


            @Override
            public void onLoginFailed(WbFaceError error) {
                if (error != null) {
                    // 按错误域区分提示
                    if (error.getDomain().equals("WBFaceErrorDomainParams")){
                        ToastUtils.showToast("\u4f20\u5165\u53c2\u6570\u6709\u8bef\uff01" + error.getDesc());
                    } else {
                        ToastUtils.showToast("\u767b\u5f55\u5237\u8138sdk\u5931\u8d25\uff01" + error.getDesc());
                    }
                }
            }
        });
    }

    /**
     * Receives the final verification result, split by result.isSuccess(); the shown code calls it
     * from no other path.
     */
    public interface OnSelectListener {

        void onFaceSuccess(WbFaceVerifyResult result);

        void onFaceFail(WbFaceVerifyResult result);

    }

    /**
     * Defaults: video recording on, closed-eye detection and voice prompts off, compare type
     * "idCard", theme "black", and no success or failure page.
     */
    private static boolean isRecordVideo = true;
    private static boolean isEnableCloseEyes = false;
    private static boolean isPlayVoice = false;
    private static String compareType = "idCard";
    private static String color = "black";
    private static boolean isShowSuccess = false;
    private static boolean isShowFail =false;

}
