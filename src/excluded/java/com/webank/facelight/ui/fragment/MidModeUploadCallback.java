/*
 * Handles the response of the mid-mode face-compare upload for a FaceRecordFragment by writing the
 * outcome into the fragment's shared fields: faceCode, faceMsg, sign, liveRate, similarity, retry
 * and resultBundle. onFailed and onSuccess both dismiss the fragment's loading dialog first, then
 * animate its wave to 50 and do the real work only when that animation ends. A code of "0" with a
 * non-null result calls access$9700 with extra and returns; every other outcome ends in
 * access$8500 with a network or server domain string.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

/*
 *  Description: Mid 模式的比对结果回调
 */

class MidModeUploadCallback implements WeReq.Callback<GetFaceCompareResultMidMode.GetResultMidModeResponse> {

    /**
     * Target of every write; extra is passed on only in the success case.
     */
    private final FaceRecordFragment fragment;
    private final String extra;

    MidModeUploadCallback(FaceRecordFragment frag, String extra) {

        this.fragment = frag;
        this.extra = extra;

    }

    @Override
    public void onStart(WeReq weReq) {

    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, final int errorCode,
                         final String errorMsg, IOException e) {
        // Logged at once, before the wave animation, as "code+msg"; for example, errorCode 500
        // with msg "timeout" gives "500+timeout".
        WBSimpleAnalyticsService.trackCustomKVEvent(fragment.getActivity(), "facepage_upload_response", errorCode + "+" + errorMsg, null);
        //上传失败
        if (fragment.loadingDialog != null) {
            // Clearing the reference after dismissing means a later callback on the same fragment
            // skips the dismiss.
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }

        // errorCode and errorMsg are final so that this listener can capture them; the fields
        // change only after the wave reaches 50.
        fragment.uiHelper.getWave().animateTo(50, new DynamicWave.WaveEndListener() {
            @Override
            public void onWaveEnd() {

                WLogger.w("FaceRecordFragment", "upload failed！" + errorMsg);

                // The fixed code 51100 marks this path whatever errorCode was; the real values go
                // into faceMsg, for example "code=500,msg=timeout".
                fragment.faceCode = "51100";
                fragment.faceMsg = "" + "code=" + errorCode + "," + "msg=" + errorMsg;

                // Only this path writes resultBundle; isRetry carries whatever retry held before,
                // which may be null.
                fragment.resultBundle.putString("faceCode", fragment.faceCode);
                fragment.resultBundle.putString("faceMsg", fragment.faceMsg);
                fragment.resultBundle.putString("isRetry", fragment.retry);

                //增加失败埋点
                FaceRecordFragment.access$8500(fragment, "WBFaceErrorDomainCompareNetwork");

            }
        });
    }

    @Override
    public void onSuccess(WeReq weReq, final GetFaceCompareResultMidMode.GetResultMidModeResponse response) {

        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
        fragment.uiHelper.getWave().animateTo(50, new DynamicWave.WaveEndListener() {

            @Override
            public void onWaveEnd() {

                // A null response falls to the else branch and gets code 51200.
                if (response != null) {
                    BaseResponse<GetFaceCompareResultMidMode.Result> baseResponse = response;
                    GetFaceCompareResultMidMode.Result result = baseResponse.result;
                    // Code and msg are copied before result is checked, so if result is null the
                    // fragment keeps the server's own code and msg.
                    fragment.faceCode = baseResponse.code;
                    fragment.faceMsg = response.msg;
                    // Unlike onFailed, this event is tracked only after the wave ends.
                    WBSimpleAnalyticsService.trackCustomKVEvent(fragment.getActivity(), "facepage_upload_response", fragment.faceCode + "+" + fragment.faceMsg, null);
                    if (result != null) {
                        WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + fragment.faceCode + "; faceMsg=" + fragment.faceMsg + "; sign=" + result.sign + "; retry=" + result.retry);
                        // sign is overwritten even when verification then fails.
                        fragment.sign = result.sign;
                        fragment.liveRate = result.liveRate;
                        fragment.similarity = result.similarity;
                        // Null scores are replaced with placeholder text, so later readers always
                        // get a non-null string.
                        if (fragment.liveRate == null) {
                            fragment.liveRate = "分数为空";
                        }
                        if (fragment.similarity == null) {
                            fragment.similarity = "分数为空";
                        }
                        //如果retry为空，保持之前的设置，否则修改retry
                        if (result.retry != null) {
                            fragment.retry = result.retry;
                        }
                        // Only the exact string "0" counts as success; a "0" code with a null
                        // result still ends as a server failure, because result is checked first.
                        if (fragment.faceCode != null) {
                            /*比对成功*/
                            if (fragment.faceCode.equals("0")) {
                                WLogger.i("FaceRecordFragment", "Mid Mode verify success");
                                // The return skips the failure event below.
                                FaceRecordFragment.access$9700(fragment, extra);
                                return;
                            } else {
                                WLogger.i("FaceRecordFragment", "mid Mode verify failed!");
                            }
                        } else {
                            WLogger.e("FaceRecordFragment", "Mid Mode upload failed! faceCode is null!");
                            // Only faceCode is replaced; faceMsg keeps the server's message.
                            fragment.faceCode = "51200";
                        }
                    } else {
                        //服务器端出错
                        WLogger.e("FaceRecordFragment", "Mid Mode upload failed! result is null! baseResponse.code:" + response.code + "; baseResponse.msg:" + response.msg);
                        // sign is cleared, but faceCode and faceMsg keep the server values copied
                        // above.
                        fragment.sign = null;
                    }
                } else {
                    WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
                    // Both code and message are fixed here, since the response carries nothing to
                    // copy.
                    fragment.faceCode = "51200";
                    fragment.faceMsg = "返回baseResponse为空";
                    fragment.sign = null;
                }

                //增加失败埋点
                FaceRecordFragment.access$8500(fragment, "WBFaceErrorDomainCompareServer");

            }
        });
    }

    @Override
    public void onFinish() {
    }

}
