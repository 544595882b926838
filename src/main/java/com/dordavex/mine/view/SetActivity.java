/*
 * Settings screen offering four actions: a manual upgrade check, a jump to the password-change
 * flow, a local logistics privacy page in a web view, and logout behind a confirmation dialog. The
 * click wiring in initEvent uses the view fields that initView assigns, so the lookups must happen
 * first. Each click stream is throttled and registered through addDisposable.
 */
package com.dordavex.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.common.WebViewActivity;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.mine.R;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class SetActivity extends BaseActivity {


    private RelativeLayout rl_check_version;
    private TextView tv_version_num;
    private TextView tv_exit;
    private RelativeLayout rl_change_password;
    private RelativeLayout rl_logistics_privacy;

    /**
     * Static launcher; the caller's activity starts this screen with a plain intent and no extras.
     */
    public static void startActivity(AppCompatActivity activity) {
        Intent intent = new Intent(activity, SetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // Dark title and back icon on a white bar; the dark status-bar font set in setStatusBar
        // keeps the status bar readable against this light background.
        toolbar.setTitle("设置")
                .setTitleColor(Color.parseColor("#030303"))
                .setLeftIcon(R.drawable.icon_back)
                .setBackground(R.color.common_white);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_set;
    }

    @Override
    protected void initEvent() {
        // Every click stream below uses throttleFirst of one second: the first tap passes and
        // later taps inside that second are dropped. For example, taps at 0 ms and 300 ms trigger
        // only one upgrade check or one navigation.
        super.initEvent();

        ///检查更新
        addDisposable(RxView.clicks(rl_check_version)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    //检查更新
                    Beta.checkUpgrade();

                }));
        ///修改密码
        addDisposable(RxView.clicks(rl_change_password)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    //跳转到修改密码
                    ARouterManagerUtils.gotoLMRegisterActivity(mContext, 3);
                }));
        ///物流隐私政策
        addDisposable(RxView.clicks(rl_logistics_privacy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Opens the shared WebViewActivity with Action 3 and a page bundled in the app
                    // assets, so no network is needed to show it.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("Action",3);
                    intent.putExtra("webUrl","file:///android_asset/logisticsPrivacy.html");
                    mContext.startActivity(intent);
                }));

        ///退出登陆
        addDisposable(RxView.clicks(tv_exit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    //退出登陆
                    MobclickAgent.onEvent(mContext,"1400","退出按键");
                    // A new dialog is built on each accepted tap; only its confirm button has
                    // logout behaviour attached here.
                    ExitCommonDialog dialog = new ExitCommonDialog(mContext);
                    dialog.setTitle("是否退出当前账号?");
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Dismiss first so the dialog window is closed before the activity
                            // stack is torn down.
                            dialog.dismiss();

                            // Login is opened before QiyaApp.exit() and finish(), so the app keeps
                            // a screen to land on while the other activities are closed.
                            ReflectUtils.navigationToLogin(mContext);

                            //通知activity finish
                            QiyaApp.getInstance().exit();
                            mContext.finish();
                        }
                    });
                    // The dialog was just created, so it is normally not yet showing when this
                    // check runs.
                    if (!dialog.isShowing()){
                        dialog.show();
                    }
                }));
    }

    @Override
    protected void initView() {
        // All click targets must be found here; initEvent subscribes to them and cannot work while
        // they are null.
        rl_check_version = findViewById(R.id.rl_check_version);
        rl_change_password = findViewById(R.id.rl_change_password);
        rl_logistics_privacy = findViewById(R.id.rl_logistics_privacy);
        tv_version_num = findViewById(R.id.tv_version_num);
        // The version label comes straight from the application object's getVersion().
        tv_version_num.setText(QiyaApp.getInstance().getVersion());
        tv_exit = findViewById(R.id.tv_exit);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
