/*
 * Pairs the password-recovery screen with a presenter that requests SMS codes and submits
 * recovery, calling resetSmsUI on the view when a code request fails.
 */
package com.dordavex.loginmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;

/**
 * Description : RetrieveContract
 */
public interface RetrieveContract {

    interface View extends BaseView {
        void resetSmsUI();
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }


        //获取手机验证码
        public abstract void getCode(String phone, String type, String account);

        //找回密码
        public abstract void retrievePwd(String phone, String account, String code);

    }
}
