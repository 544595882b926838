/*
 * Application class that sets up Hawk and ARouter, tracks live activities and manages the login
 * session. onCreate initialises Hawk before anything reads the token or user. It subscribes to
 * InitRoadSdkMsg on RxBus, so the location SDK is initialised only when that message is posted,
 * with the newest tracked activity as host. exit clears the stored user and token, finishes every
 * tracked activity and starts the login screen from ReflectUtils in a fresh task.
 */
package com.dordavex.basemodule.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.InitRoadSdkMsg;
import com.dordavex.basemodule.router.ReflectUtils;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.listener.OnResultListener;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Application：初始化 Hawk、ARouter，保存登录用户与 token，退出登录
 */
public class QiyaApp extends Application {

    private static final String TOKEN_KEY = "token";

    /**
     * Set in onCreate, so getInstance returns null only before the application has been created.
     */
    private static QiyaApp instance;

    private UserManager userManager;

    /**
     * The lifecycle callbacks add and remove entries in creation order, so the last entry is the
     * most recently created activity still alive.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static QiyaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk must be built before UserManager, getToken or the cache writes read or write
        // through it.
        Hawk.init(this).build();
        userManager = new UserManager();
        ARouter.init(this);
        // 上传凭证页（运单提卸货）需要交通部网络货运定位 SDK 时，由它发出 InitRoadSdkMsg
        RxBus.getInstanceBus().doSubscribe(InitRoadSdkMsg.class, msg -> initRoadSdk(), e -> Logger.e(e.toString()));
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

    /**
     * 初始化交通部网络货运定位 SDK（以当前页面为宿主）；提货后 start、卸货后 stop 由上传凭证页发起
     */
    private void initRoadSdk() {
        // With no live activity there is no host, so the message is ignored and the SDK stays
        // uninitialised until another message arrives.
        if (activities.isEmpty()) {
            return;
        }
        // The host is the most recently created live activity, which is not necessarily the one in
        // the foreground.
        LocationOpenApi.init(activities.get(activities.size() - 1), getString(R.string.road_sdk_app_id),
                getString(R.string.road_sdk_app_security), getString(R.string.road_sdk_sender_code),
                getString(R.string.road_sdk_environment), new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Logger.d("123===", "初始化交通部sdk服务-成功");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        String error = "初始化交通部sdk服务-失败：errorCode=" + errorCode + "，errorMsg=" + errorMsg;
                        // A failure is both reported to CrashReport as a caught exception and
                        // logged; a success is only logged.
                        CrashReport.postCatchedException(new Throwable(error));
                        Logger.d("123===", error);
                    }
                });
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public String getToken() {
        // Returns an empty string, not null, when no token is stored.
        return Hawk.get(TOKEN_KEY, "");
    }

    public void setToken(String token) {
        Hawk.put(TOKEN_KEY, token);
    }

    public String getVersion() {
        try {
            // Reads versionName for this app's own package; the catch returns an empty string
            // instead of propagating.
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
        // The loop runs over a copy, so removals made by onActivityDestroyed cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Intent intent = ReflectUtils.getIntent(this, ReflectUtils.LOGIN_ACTIVITY);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK drops
        // anything left in the task, so Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
