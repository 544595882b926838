/*
 * Decides where the app goes at launch. requestConfig stores the server config, starts a
 * background download when the server's app JSON version is newer, and then always requests the
 * startup picture, whose outcome reaches the view as refreshUI or requestFail. gotoLoginOrMain and
 * requestSplashImg pick the next activity from flags in Hawk storage ("isFirstIn",
 * "isFirstInMain") and the logged-in user's role, and each branch finishes the current activity.
 */
package com.dordavex.mainmodule.presenter;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.app_model.SplashPicModel;
import com.dordavex.basemodule.model.app_model.WelcomeModel;
import com.dordavex.basemodule.model.login_model.ConfigInfo;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.ProvinceCityUtils;
import com.dordavex.mainmodule.api.AppApi;
import com.dordavex.mainmodule.contract.WelcomeContract;
import com.dordavex.mainmodule.view.GuideActivity;
import com.dordavex.mainmodule.view.SplashActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class WelcomePresenter extends WelcomeContract.Presenter {


    public WelcomePresenter(WelcomeContract.View view) {
        super(view);
    }

    /**
     * 登录与首页
     */
    public void gotoLoginOrMain(){
        // Routing order: with a user, the first visit opens the function guide once and clears its
        // flag; after that role "1" goes to the source-supply home and any other role, including
        // null, to the order home; without a user the login screen opens.
        UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
        if (user != null) {
            if (Hawk.get("isFirstInMain", true)) {
                Hawk.put("isFirstInMain", false);
                ReflectUtils.startActivityWithName(mView.getContext(), "com.dordavex.mainmodule.view.FunctionActivity");
            } else if ("1".equals(user.getUserRole())) {
                ReflectUtils.navigationToHome(mView.getContext(), MainIndexEnum.SOURCE_SUPPLY);
            } else {
                ReflectUtils.navigationToHome(mView.getContext(), MainIndexEnum.ORDER);
            }
        } else {
            ReflectUtils.startActivityWithName(mView.getContext(), "com.dordavex.loginmodule.view.LoginActivity");
        }
        // The calling activity is finished in every branch, so Back cannot return to the launch
        // screen.
        mView.getContext().finish();
    }

    /**
     * 获取开机图片
     */
    @Override
    public void getStarTheFigure() {

        // Either outcome returns control to the view: refreshUI with the picture settings, or
        // requestFail, which the welcome screen treats as a skip.
        subscribe(AppApi.getInstance().getStarTheFigure(), new CommonObserver<WelcomeModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.requestFail();
            }

            @Override
            public void onNext(WelcomeModel welcomeModel) {

                mView.refreshUI(welcomeModel);
            }
        });
    }

    public void processDownLoad(String url) {
        // Subscribed on the IO scheduler with no observeOn, so onNext and saveFile run on a
        // background thread; the disposable is registered with the presenter in onSubscribe.
        AppApi.getInstance().downloadFile(url).subscribeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                Logger.e("123===", "----------onNext------------");
                ProvinceCityUtils.saveFile(responseBody);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void requestConfig() {
        subscribe(AppApi.getInstance().requestConfig(), new CommonObserver<ConfigInfo>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                // A config failure does not stop launch; the startup picture is still requested.
                getStarTheFigure();
            }

            @Override
            public void onNext(ConfigInfo result) {
                ConfigInfo configInfo = Hawk.get("HAWK_CONFIG_KEY");
                if (configInfo == null) {
                    configInfo = new ConfigInfo();
                }
                // An empty version string counts as 0 on either side. Example: stored "3", server
                // "5" and a non-empty source start a download; stored "5", server "5" does not.
                int localVersion = Integer.parseInt(TextUtils.isEmpty(configInfo.getAppJsonVersion()) ? "0" : configInfo.getAppJsonVersion());
                int netVersion = Integer.parseInt(!TextUtils.isEmpty(result.getAppJsonVersion()) ? result.getAppJsonVersion() : "0");
                if (localVersion < netVersion && !TextUtils.isEmpty(result.getAppJsonSrc())) {
                    processDownLoad(result.getAppJsonSrc());
                }
                // The server config replaces the stored one after the comparison, so the next
                // launch compares against this version whether or not the download finished.
                Hawk.put("HAWK_CONFIG_KEY", result);
                getStarTheFigure();
            }
        });
    }

    @Override
    public void requestSplashImg() {
        subscribe(AppApi.getInstance().requestSplashImg(), new CommonObserver<SplashPicModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                // On failure the first launch still goes to the guide and clears the flag; later
                // launches skip the splash picture and route by login state.
                if (Hawk.get("isFirstIn", true)) {
                    Hawk.put("isFirstIn", false);
                    mView.navigationTo(GuideActivity.class);
                    mView.getContext().finish();
                } else {
                    gotoLoginOrMain();
                }
            }

            @Override
            public void onNext(SplashPicModel splashPicModel) {
                // Saved under "SplashImage" before any navigation, replacing the previous value.
                Hawk.put("SplashImage", splashPicModel);
                if (Hawk.get("isFirstIn", true)) {
                    Hawk.put("isFirstIn", false);
                    mView.navigationTo(GuideActivity.class);
                    mView.getContext().finish();
                } else {
                    // After the first launch, the splash screen opens only when a picture address
                    // is present; otherwise routing falls through to login or home.
                    if (splashPicModel != null && !TextUtils.isEmpty(splashPicModel.getPictureSrc())) {
                        mView.navigationTo(SplashActivity.class);
                        mView.getContext().finish();
                    } else {
                        gotoLoginOrMain();
                    }
                }
            }
        });
    }


}
