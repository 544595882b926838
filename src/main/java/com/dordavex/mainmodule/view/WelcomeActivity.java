/*
 * Shows the server's startup picture with a skip control and a countdown, then leaves the launch
 * screen. initData creates the presenter and starts requestConfig; the presenter answers with
 * refreshUI or requestFail, and the skip click, the end of the countdown, a missing picture and a
 * failed request all exit through skipWelcome, which opens the guide on first launch or lets the
 * presenter route to login or home. The countdown subscription is held in disposable so skipping
 * or destroying the activity stops it.
 */
package com.dordavex.mainmodule.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.orhanobut.hawk.Hawk;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.app_model.WelcomeModel;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.basemodule.widget.CustomCircleProgressBar;
import com.dordavex.mainmodule.R;
import com.dordavex.mainmodule.contract.WelcomeContract;
import com.dordavex.mainmodule.presenter.WelcomePresenter;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {
    private static final String TAG = WelcomeActivity.class.getName();

    /**
     * 开机图图片
     */
    private ImageView iv_welcome;
    /**
     * 展示倒计时
     */
    private TextView time_count;

    /**
     * 倒计时
     */
    private int duration = 3;

    /**
     * 代表每秒时间的观察者 用于取消关闭
     */
    private Disposable disposable;

    /**
     * Holds the picture address assigned inside refreshUI's emptiness check.
     */
    private String starTheFigure;

    private String figureSkipLinks;

    private CustomCircleProgressBar circleProgressBar;

    private FrameLayout fl_skip;

    /**
     * 跳过
     */
    private void skipWelcome() {
        //首次进入app
        if (Hawk.get("isFirstIn", true)) {
            // The flag is cleared before navigating so the guide appears only on the first launch.
            Hawk.put("isFirstIn", false);
            navigationTo(GuideActivity.class);
            getContext().finish();
        } else {
            mPresenter.gotoLoginOrMain();
        }
        finish();
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created here, then the config request starts the chain that ends in
        // refreshUI or requestFail.
        mPresenter = new WelcomePresenter(this);
        mPresenter.requestConfig();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        addDisposable(RxView.clicks(fl_skip)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Skip routes first, then cancels the progress animation and stops the
                        // countdown so its onComplete cannot call skipWelcome a second time.
                        skipWelcome();
                        circleProgressBar.getAnimator().cancel();
                        if (disposable != null) {
                            disposable.dispose();
                        }

                    }
                }));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        iv_welcome = findViewById(R.id.iv_welcome);
        time_count = findViewById(R.id.time_count);
        circleProgressBar = findViewById(R.id.circleProgressbar);
        fl_skip = findViewById(R.id.fl_skip);

    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the launch screen cannot be closed before routing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page name matches the one in onResume so the analytics agent pairs the start and end
        // of the same page.
        MobclickAgent.onPageEnd("欢迎界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("欢迎界面");
    }

    /**
     * 根据后台返回的图片地址刷新 界面
     *
     * @param Model
     */
    @Override
    public void refreshUI(WelcomeModel Model) {
        // A null model leaves the screen as it is; only a non-null model leads onward.
        if (Model != null) {
            if (!TextUtils.isEmpty(Model.getFigureShowTime())) {
                // A non-empty show time replaces the default of 3 seconds and sets both the
                // progress animation length and the countdown.
                duration = Integer.parseInt(Model.getFigureShowTime());
            }
            // The assignment stores the address in starTheFigure while testing it; without a
            // picture the screen is skipped at once.
            if (!TextUtils.isEmpty(starTheFigure = Model.getStarTheFigure())) {
                String figureUrl = Model.getStarTheFigure();
                ShowImageUtils.showImageViewWithCacheRrrorImg(getContext(), R.drawable.welcome_bg, figureUrl, iv_welcome);
                fl_skip.setVisibility(View.VISIBLE);

                // Progress runs to 100 over duration * 1000 ms, e.g. 3000 ms for the default.
                circleProgressBar.setProgress(100, duration * 1000);
                // With duration 3, interval emits 0 at once and then one value per second; take(4)
                // keeps 0 to 3, and the map turns them into 3, 2, 1, 0.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .take(duration + 1)
                        .map(l -> duration - l)
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(Long l) {
                                // The final value 0 is shown as "1", so the text reads 3, 2, 1, 1
                                // before completion.
                                if (l == 0) {
                                    time_count.setText("1");
                                } else {
                                    time_count.setText(l + "");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // Completion after the last tick leaves the screen the same way a
                                // skip click does.
                                skipWelcome();
                            }
                        });
            } else {
                skipWelcome();
            }
        }

    }

    /**
     * 请求失败
     */
    @Override
    public void requestFail() {
        // A failed picture request goes straight to routing without showing the countdown.
        skipWelcome();
    }


}
