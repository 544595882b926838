package com.dordavex.basemodule.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordavex.basemodule.router.ReflectUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Application：初始化 Hawk、ARouter，保存登录用户与 token，退出登录
 */
public class QiyaApp extends Application {

    private static final String TOKEN_KEY = "token";

    private static QiyaApp instance;

    private UserManager userManager;

    private final List<Activity> activities = new ArrayList<>();

    public static QiyaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        userManager = new UserManager();
        ARouter.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public String getToken() {
        return Hawk.get(TOKEN_KEY, "");
    }

    public void setToken(String token) {
        Hawk.put(TOKEN_KEY, token);
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 退出登录：清除用户与 token，关闭所有页面并回到登录页
     */
    public void exit() {
        userManager.setUser(null);
        Hawk.delete(TOKEN_KEY);
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Intent intent = ReflectUtils.getIntent(this, ReflectUtils.LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
