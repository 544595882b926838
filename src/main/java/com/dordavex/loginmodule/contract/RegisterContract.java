/*
 * Pairs the register screen with a presenter that requests SMS codes, registers, and changes or
 * resets a password; the view only adds resetSmsUI, which the presenter calls when a code request
 * fails.
 */
package com.dordavex.loginmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Description : RegisterContract
 */
public interface RegisterContract {

    interface View extends BaseView {
        void resetSmsUI();
    }

    /**
     * Subclasses receive the view through the base constructor and reach it as mView.
     */
    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }


        //获取手机验证码
        public abstract void getCode(String phone, String type, String account);

        //修改密码
        public abstract void changePwd(@NotNull String phone, @NotNull String account, @NotNull String code);

        //忘记密码
        public abstract void forgetPwd(@NotNull String phone, @NotNull String account, @NotNull String code);

        //注册
        public abstract void register(String name, String phone, String account, String code);

    }
}
