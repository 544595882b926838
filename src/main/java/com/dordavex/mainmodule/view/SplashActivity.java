/*
 * Shows a splash image for a fixed time, then hands navigation to the presenter. initView creates
 * the WelcomePresenter and loads a picture model stored in Hawk under "SplashImage". configToolbar
 * hides the toolbar so the image fills the screen. initData starts a one-shot timer whose callback
 * calls the presenter's gotoLoginOrMain on the main thread.
 */
package com.dordavex.mainmodule.view;

import android.widget.ImageView;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.app_model.SplashPicModel;
import com.dordavex.basemodule.model.app_model.WelcomeModel;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.mainmodule.R;
import com.dordavex.mainmodule.contract.WelcomeContract;
import com.dordavex.mainmodule.presenter.WelcomePresenter;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 开屏广告：显示 WelcomePresenter 存下的 "SplashImage"，3 秒后进入登录或首页
 */
public class SplashActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {

    /**
     * Delay before moving on, in seconds, as passed to Observable.timer.
     */
    private static final int SHOW_SECONDS = 3;

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // The timer callback in initData dereferences this field, so it must be assigned before
        // that callback fires.
        mPresenter = new WelcomePresenter(this);
        SplashPicModel splash = Hawk.get("SplashImage");
        ImageView iv_splash = findViewById(R.id.iv_splash);
        // With no stored model the image view keeps what the layout gives it. Otherwise welcome_bg
        // is passed along with the stored picture source to the image helper.
        if (splash != null) {
            ShowImageUtils.showImageViewWithCacheRrrorImg(this, R.drawable.welcome_bg, splash.getPictureSrc(), iv_splash);
        }
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Observable.timer emits once after SHOW_SECONDS on RxJava's computation scheduler.
        // observeOn moves the callback to the main thread before navigation, and the subscription
        // is handed to addDisposable.
        addDisposable(Observable.timer(SHOW_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> mPresenter.gotoLoginOrMain()));
    }

    /**
     * No-op: this screen does not display WelcomeModel data.
     */
    @Override
    public void refreshUI(WelcomeModel model) {
    }

    /**
     * No-op: a failed presenter request does not change the splash screen.
     */
    @Override
    public void requestFail() {
    }
}
