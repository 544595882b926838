/*
 * Processes the reflect-mode face-compare upload response for a FaceVerifyFragment and stores the
 * outcome in the fragment's faceCode, faceMsg, sign, liveRate, similarity and retry fields. Both
 * result paths log, dismiss the fragment's loading dialog and animate its wave to 50, and they
 * change fields only once the animation ends. On success, that is a non-null result with code "0",
 * sign is taken from the result and access$11100 runs with extra; every other outcome calls
 * access$9800 with a network or server domain. sign is written only on success or cleared when
 * nothing usable came back.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

/**
 * 炫光模式比对回调类
 */
class ReflectModeUploadCallback implements WeReq.Callback<GetFaceCompareResultReflectMode.GetResultReflectModeResponse> {

    /**
     * Shared state sink; extra is passed on only to access$11100.
     */
    private final FaceVerifyFragment fragment;
    /**
     * Reaches nothing except the success call.
     */
    private final String extra;

    ReflectModeUploadCallback(FaceVerifyFragment frag, String extra) {
        this.fragment = frag;
        this.extra = extra;
    }

    @Override
    public void onStart(WeReq weReq) {

    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, final int errorCode,
                         final String errorMsg, IOException e) {

        // Logged and tracked immediately, as "errorCode+errorMsg", before any field is changed.
        WLogger.e(fragment.TAG, "upload onfailed！" + errorMsg);
        WBSimpleAnalyticsService.trackCustomKVEvent(fragment.getActivity(), "facepage_upload_response", errorCode + "+" + errorMsg, null);
        //上传失败
        if (fragment.loadingDialog != null) {
            // Nulling after dismissing keeps a later callback from dismissing the same dialog
            // again.
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }

        // The outcome is written only after the wave reaches 50; errorCode and errorMsg are final
        // so the listener can read them.
        fragment.uiHelper.getWave().animateTo(50, new DynamicWave.WaveEndListener() {
            @Override
            public void onWaveEnd() {
                // Fixed code 51100 for transport errors; faceMsg joins the parts with no
                // separator, so errorCode 500 and msg "timeout" give "code=500msg=timeout".
                fragment.faceCode = "51100";
                fragment.faceMsg = "" + "code=" + errorCode + "msg=" + errorMsg;

                //增加失败埋点
                FaceVerifyFragment.access$9800(fragment, "WBFaceErrorDomainCompareNetwork");

            }
        });
    }

    @Override
    public void onSuccess(WeReq weReq, final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response) {

        // Logs and dismisses at once; everything else waits for the wave.
        WLogger.d(fragment.TAG, "upload onSuccess！");
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }

        fragment.uiHelper.getWave().animateTo(50, new DynamicWave.WaveEndListener() {
            @Override
            public void onWaveEnd() {

                // A null response is treated as a server failure with code 51200.
                if (response != null) {
                    BaseResponse<GetFaceCompareResultReflectMode.Result> baseResponse = response;
                    GetFaceCompareResultReflectMode.Result result = baseResponse.result;
                    // Copied first, so a null result still leaves the server's code for the
                    // failure event.
                    fragment.faceCode = baseResponse.code;
                    fragment.faceMsg = response.msg;

                    WLogger.i(FaceVerifyFragment.TAG, "Reflect Mode upload success! faceCode:" + fragment.faceCode + "; faceMsg:" + fragment.faceMsg);
                    // Tracked only after the animation ends, unlike the failure path.
                    WBSimpleAnalyticsService.trackCustomKVEvent(fragment.getActivity(), "facepage_upload_response", fragment.faceCode + "+" + fragment.faceMsg, null);

                    //服务端返回数据不为空的时候
                    if (result != null) {
                        /*如果retry为空，保持之前的设置，否则修改retry*/
                        WLogger.i(FaceVerifyFragment.TAG, "Reflect Mode upload success! retry=" + result.retry);

                        // Keeps the earlier retry when the server sends none.
                        if (result.retry != null) {
                            fragment.retry = result.retry;
                        }
                        // Scores are stored whatever the code is; a null score becomes placeholder
                        // text.
                        fragment.liveRate = result.liveRate;
                        fragment.similarity = result.similarity;
                        if (fragment.liveRate == null) {
                            fragment.liveRate = "分数为空";
                        }
                        if (fragment.similarity == null) {
                            fragment.similarity = "分数为空";
                        }
                        // Only "0" is success; any other non-null code logs and then falls through
                        // with the server's code and msg.
                        if (fragment.faceCode != null) {
                            /*比对成功*/
                            if (fragment.faceCode.equals("0")) {
                                WLogger.i(FaceVerifyFragment.TAG, "Reflect Mode verify success! sign=" + result.sign);
                                // sign is set only here, so on a non-zero code it keeps whatever
                                // value it had before.
                                fragment.sign = result.sign;
                                // Returning skips the failure event.
                                FaceVerifyFragment.access$11100(fragment, extra);
                                return;
                            } else {
                                WLogger.i(FaceVerifyFragment.TAG, "Reflect Mode verify failed!");
                            }
                        } else {
                            WLogger.e(FaceVerifyFragment.TAG, "Reflect Mode upload failed! faceCode is null!");
                            // A null code is replaced with 51200 and a fixed message.
                            fragment.faceCode = "51200";
                            fragment.faceMsg = "Reflect Mode upload failed! faceCode is null!";
                        }
                    } else {
                        WLogger.i(FaceVerifyFragment.TAG, "Reflect Mode upload failed,result is null！");
                        // faceCode stays as the server sent it, while faceMsg is rebuilt to
                        // include that code and msg.
                        fragment.faceMsg = "Reflect Mode upload failed，result is null! baseResponse.code=" + response.code
                                + "; baseResponse.msg=" + response.msg;
                        // Cleared so no earlier signature survives a failed upload.
                        fragment.sign = null;
                    }
                } else {
                    WLogger.i(FaceVerifyFragment.TAG, "Reflect Mode upload failed! baseResponse is null！");
                    // Nothing came back, so code, message and sign are all set here.
                    fragment.faceCode = "51200";
                    fragment.faceMsg = "Reflect Mode upload failed! baseResponse is null！";
                    fragment.sign = null;
                }

                //增加失败埋点
                FaceVerifyFragment.access$9800(fragment, "WBFaceErrorDomainCompareServer");

            }
        });

    }

    @Override
    public void onFinish() {

    }

};
