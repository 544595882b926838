/*
 * Drives password recovery: it requests SMS codes and submits the new password through LoginApi,
 * then shows each result on the view. On success it posts a RetrieveMsg on RxBus and finishes the
 * Activity without opening another screen.
 */
package com.dordavex.loginmodule.presenter;

import com.dordavex.basemodule.event.RetrieveMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.loginmodule.R;
import com.dordavex.loginmodule.api.LoginApi;
import com.dordavex.loginmodule.contract.RetrieveContract;

/**
 * Description : RetrievePresenter
 */
public class RetrievePresenter extends RetrieveContract.Presenter {

    public RetrievePresenter(RetrieveContract.View view) {
        super(view);
    }

    /**
     * 获取验证码
     * @param mobileNumber
     * @param smsType
     * @param inputCode
     */
    @Override
    public void getCode(String mobileNumber, String smsType, String inputCode) {
        subscribe(LoginApi.getInstance().getCode(mobileNumber, smsType, inputCode), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // A failed code request first calls resetSmsUI, then shows the error; success
                // shows the stock tip.
                mView.resetSmsUI();
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                mView.showMessage(mView.getContext().getString(R.string.tips_get_msg_success));
            }
        });
    }

    /**
     * 找回密码
     * @param mobileNumber
     * @param inputCode
     * @param msg_code
     */
    @Override
    public void retrievePwd(String mobileNumber, String inputCode, String msg_code) {
        subscribe(LoginApi.getInstance().retrievePwd(mobileNumber,inputCode,msg_code), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // Errors only show the message; nothing is reset, unlike getCode.
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String info) {
                mView.showMessage(mView.getContext().getString(R.string.toast_retrieve_pwd_success));
                // Subscribers on RxBus receive RetrieveMsg "101" before this screen closes, the
                // same event forgetPwd posts.
                RxBus.getInstanceBus().post(new RetrieveMsg<>("101"));
                mView.getContext().finish();
            }
        });
    }
}
