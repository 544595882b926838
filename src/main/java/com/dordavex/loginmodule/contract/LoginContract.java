/*
 * Pairs the login screen with its presenter: the presenter requests SMS codes and logs in, calling
 * resetSmsUI when a code request fails and LoginTips with the server's model when login is
 * refused.
 */
package com.dordavex.loginmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.login_model.LoginModel;

/**
 * Description : LoginContract
 */
public interface LoginContract {

    interface View extends BaseView {
        void resetSmsUI();
        void LoginTips(LoginModel loginModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }


        //获取手机验证码
        public abstract void getCode(String phone, String type, String account);

        //登录
        public abstract void login(String phone, String account, String code);

    }

}
