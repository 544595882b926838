/*
 * Presenter for personal identity verification: each public method starts one MineApi request
 * through subscribe and reports the outcome to the bound view. authCarrierPerson submits the name,
 * ID number and SMS code. faceRecognition submits a face picture with the same identity data.
 * getVerifyCode asks for the SMS code. Errors from every request are shown as the throwable's
 * message; a success either shows a fixed text or hands the result model to the view.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MyQualificationsPersonalAuthContract;

public class MyQualificationsPersonalAuthPresenter extends MyQualificationsPersonalAuthContract.Presenter{

    public MyQualificationsPersonalAuthPresenter(MyQualificationsPersonalAuthContract.View baseView) {
        super(baseView);
    }

    @Override
    public void authCarrierPerson(String trueName, String cardID, String code) {

        // On success the fixed confirmation text is shown first, then auThSuccess lets the view
        // move on.
        subscribe(MineApi.getInstance().authCarrierPerson(trueName,cardID,code), new CommonObserver<Object>(mView.getContext()){

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(Object o) {
                mView.showMessage("您已完成认证，欢迎来到星帆物流!");
                mView.auThSuccess();
            }
        });
    }

    @Override
    public void faceRecognition(String trueName, String idNumber, String picturePath) {
        subscribe(MineApi.getInstance().faceRecognition(trueName,idNumber,picturePath), new CommonObserver<SignFaceRecognitionModel>(mView.getContext()){
            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(SignFaceRecognitionModel signFaceRecognitionModel) {
                mView.getfaceRecognitionResult(signFaceRecognitionModel);
            }
        });
    }

    @Override
    public void getVerifyCode() {
        subscribe(MineApi.getInstance().getVerifyCode(), new CommonObserver<Object>(mView.getContext()){

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                // resetSmsUI is called only on failure, before the error text appears; on success
                // the SMS controls are left as they are.
                mView.resetSmsUI();
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(Object o) {
                mView.showMessage("验证码已发送，请注意接收!");
            }
        });
    }
}
