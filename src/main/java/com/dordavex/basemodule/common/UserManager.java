/*
 * Stores the signed-in UserInfo in Hawk under a single key. Both update methods load the stored
 * object, change some fields and write it back through setUser. They do nothing when no user is
 * stored.
 */
package com.dordavex.basemodule.common;

import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.model.mine_model.UserInfoModel;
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
        // Null deletes the entry instead of storing null, so getUser then returns null.
        if (user == null) {
            Hawk.delete(USER_KEY);
        } else {
            Hawk.put(USER_KEY, user);
        }
    }

    /**
     * 角色变化（升级为车主等）：1 车主
     */
    public void updateUserRole(String userRole) {
        UserInfo user = getUser();
        if (user != null) {
            user.setUserRole(userRole);
            setUser(user);
        }
    }

    /**
     * 用“我的”接口返回的最新信息更新登录用户
     */
    public void updateUserInfo(UserInfoModel info) {
        UserInfo user = getUser();
        // A null info leaves the stored user unchanged.
        if (user != null && info != null) {
            user.setUserName(info.getUserName());
            user.setUserAccount(info.getUserAccount());
            user.setUserRole(info.getUserRole());
            setUser(user);
        }
    }
}
