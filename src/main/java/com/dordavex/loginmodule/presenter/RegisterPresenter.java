/*
 * Drives the register screen: it requests SMS codes, registers accounts and resets passwords
 * through LoginApi, reporting results with mView.showMessage. changePwd and forgetPwd send the
 * same retrievePwd request, and both return to login after calling QiyaApp exit; forgetPwd also
 * posts a RetrieveMsg on RxBus first. Registration stores the new user, sets the push alias and
 * returns RESULT_OK to the caller.
 */
package com.dordavex.loginmodule.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.event.RetrieveMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.login_model.LoginModel;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.loginmodule.R;
import com.dordavex.loginmodule.api.LoginApi;
import com.dordavex.loginmodule.contract.RegisterContract;

import org.jetbrains.annotations.NotNull;

/**
 * Description : RegisterPresenter
 */
public class RegisterPresenter extends RegisterContract.Presenter {

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
    }

    /**
     * 修改密码
     * @param mobileNumber
     * @param inputCode
     * @param msg_code
     */
    @Override
    public void changePwd(@NotNull String mobileNumber, @NotNull String inputCode, @NotNull String msg_code) {
        // Although named changePwd, this sends the same retrievePwd request that forgetPwd does.
        subscribe(LoginApi.getInstance().retrievePwd(mobileNumber,inputCode,msg_code), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // Returning early when mView is null keeps a late response from touching a view
                // that is no longer set.
                if (mView == null) return;
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String info) {
                if (mView == null) return;
                mView.showMessage(mView.getContext().getString(R.string.toast_retrieve_pwd_success));
                // Login is opened first, then the app-level exit and this Activity's finish run.
                ReflectUtils.navigationToLogin(mView.getContext());
                QiyaApp.getInstance().exit();
                mView.getContext().finish();
            }
        });
    }

    /**
     * 忘记密码
     * @param mobileNumber
     * @param inputCode
     * @param msg_code
     */
    @Override
    public void forgetPwd(@NotNull String mobileNumber, @NotNull  String inputCode, @NotNull String msg_code) {
        subscribe(LoginApi.getInstance().retrievePwd(mobileNumber,inputCode,msg_code), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                if (mView == null) return;
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String info) {
                if (mView == null) return;
                mView.showMessage(mView.getContext().getString(R.string.toast_retrieve_pwd_success));
                // The only difference from changePwd is that a RetrieveMsg carrying "101" is
                // posted for RxBus subscribers before leaving.
                RxBus.getInstanceBus().post(new RetrieveMsg<>("101"));
                ReflectUtils.navigationToLogin(mView.getContext());
                QiyaApp.getInstance().exit();
                mView.getContext().finish();
            }
        });
    }

    /**
     * 获取验证码
     * @param mobileNumber
     * @param smsType
     * @param code
     */
    @Override
    public void getCode(String mobileNumber, String smsType, String code) {
        subscribe(LoginApi.getInstance().getCode(mobileNumber, smsType, code), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                if (mView == null) return;
                // A failed code request first calls resetSmsUI, then shows the error.
                mView.resetSmsUI();
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                if (mView == null) return;
                mView.showMessage(mView.getContext().getString(R.string.tips_get_msg_success));
            }
        });
    }

    /**
     * 注册
     * @param userName
     * @param mobileNumber
     * @param inputCode
     * @param msg_code
     */
    @Override
    public void register(String userName, String mobileNumber, String inputCode, String msg_code) {

        subscribe(LoginApi.getInstance().regester(userName,mobileNumber,inputCode,msg_code), new CommonObserver<LoginModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(LoginModel info) {
                // The success message names the mobile number the caller passed, not a value from
                // the server.
                mView.showMessage("恭喜您，"+mobileNumber+"已经注册成功！");

                UserInfo user = new UserInfo();
                user.setUserAccount(info.getUserAccount());
                user.setUserName(info.getUserName());
                // A missing role defaults to "0", the same rule the login flow uses.
                user.setUserRole(TextUtils.isEmpty(info.getUserRole()) ? "0" : info.getUserRole());
                QiyaApp.getInstance().getUserManager().setUser(user);
                // The JPush alias is the mobile number, with sequence 1.
                JPushInterface.setAlias(mView.getContext(), 1, mobileNumber);
                // The caller gets RESULT_OK with isClose set to true, so the screen that launched
                // registration learns it finished.
                mView.getContext().setResult(Activity.RESULT_OK,new Intent().putExtra("isClose", true));
                mView.getContext().finish();
            }
        });
    }
}
