/*
 * Drives the login screen: it requests SMS codes and submits login through LoginApi. On success it
 * stores the user, tags push messages, picks the next screen and finishes the login Activity. Each
 * request goes through subscribe with a CommonObserver bound to the view's context.
 */
package com.dordavex.loginmodule.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.login_model.LoginModel;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.loginmodule.R;
import com.dordavex.loginmodule.api.LoginApi;
import com.dordavex.loginmodule.common.ViewUtils;
import com.dordavex.loginmodule.contract.LoginContract;

public class LoginPresenter extends LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    /**
     * 获取验证码
     * @param mobileNumber
     * @param smsType
     * @param code
     */
    @Override
    public void getCode(String mobileNumber, String smsType, String code) {
        // A failed code request first calls resetSmsUI, then shows the error; success only shows
        // the stock tip.
        subscribe(LoginApi.getInstance().getCode(mobileNumber, smsType, code), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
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
     * 登录
     * @param userName
     * @param inputCode
     * @param msgCode
     */
    @Override
    public void login(String userName, String inputCode, String msgCode) {
        doLogin(userName, inputCode, msgCode);
    }

    private void doLogin(String userName, String inputCode, String msgCode) {
        subscribe(LoginApi.getInstance().login(userName, inputCode, msgCode), new CommonObserver<LoginModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // Login errors go out as a toast through ViewUtils instead of the view's
                // showMessage.
                ViewUtils.showToast(mView.getContext(), e.getMessage());
            }

            @Override
            public void onNext(LoginModel info) {
                // Only an ifLoginSuccess of "1" counts as success; any other value, null included,
                // hands the model to LoginTips.
                if ("1".equals(info.getIfLoginSuccess())) {
                    mView.showMessage("登录成功");
                    UserInfo user = new UserInfo();
                    user.setUserAccount(info.getUserAccount());
                    user.setUserName(info.getUserName());
                    // An empty or null role is stored as "0", which later routes to the ORDER tab.
                    user.setUserRole(TextUtils.isEmpty(info.getUserRole()) ? "0" : info.getUserRole());
                    QiyaApp.getInstance().getUserManager().setUser(user);
                    // The push alias is the first login argument, not the account returned by the
                    // server; 1 is the sequence number JPush passes back with its result.
                    JPushInterface.setAlias(mView.getContext(), 1, userName);

                    // isFirstInMain defaults to true, so the first successful login on a device
                    // opens FunctionActivity by class name and clears the flag; later logins go
                    // straight home.
                    if (Hawk.get("isFirstInMain", true)) {
                        Hawk.put("isFirstInMain", false);
                        ReflectUtils.startActivityWithName(mView.getContext(), "com.dordavex.mainmodule.view.FunctionActivity");
                    } else {
                        String userRole = user.getUserRole();
                        // Role "1" opens home on SOURCE_SUPPLY; every other role, including the
                        // default "0", opens ORDER.
                        if ("1" .equals(userRole)) {
                            ReflectUtils.navigationToHome(mView.getContext(),MainIndexEnum.SOURCE_SUPPLY);
                        } else {
                            ReflectUtils.navigationToHome(mView.getContext(),MainIndexEnum.ORDER);
                        }
                    }
                    // Finishing here removes the login screen after navigation has started, in
                    // both branches.
                    mView.getContext().finish();
                } else {
                    mView.LoginTips(info);
                }
            }
        });
    }
}
