package com.dordavex.basemodule.common;

import com.dordavex.basemodule.model.login_model.UserInfo;
import com.orhanobut.hawk.Hawk;

/**
 * 登录用户，保存在 Hawk 中
 */
public class UserManager {

    private static final String USER_KEY = "user";

    public UserInfo getUser() {
        return Hawk.get(USER_KEY);
    }

    public void setUser(UserInfo user) {
        if (user == null) {
            Hawk.delete(USER_KEY);
        } else {
            Hawk.put(USER_KEY, user);
        }
    }
}
