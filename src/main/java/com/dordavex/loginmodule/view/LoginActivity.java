/*
 * Login screen where the user signs in with a phone number plus either a password or an SMS code,
 * and one button switches between the two modes. initView binds the views and adds text watchers
 * that group the phone digits as 3-4-4 and strip spaces from the secret field. It then calls
 * toggleLoginMode, which sets up the secret field for the current mode and wires RxBinding streams
 * so the login button is enabled only while both fields pass their checks. Clicks wired in
 * initEvent lead to doLogin and requestSmsCode, which check the input and pass requests to
 * LoginPresenter. The isPwdLogin flag and the time_disposable countdown handle are state shared by
 * the watchers, validators and mode switch.
 */
package com.dordavex.loginmodule.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow;
import com.dordavex.basemodule.event.RetrieveMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.model.login_model.LoginModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.EmptyUtils;
import com.dordavex.basemodule.utils.NetUtil;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.VerifyStrFormatUtils;
import com.dordavex.loginmodule.R;
import com.dordavex.loginmodule.contract.LoginContract;
import com.dordavex.loginmodule.inputFilter.ChineseInputFilter;
import com.dordavex.loginmodule.presenter.LoginPresenter;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 登录首页
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Request code that onActivityResult matches, together with RESULT_OK, before it reads the
     * "isClose" extra.
     */
    private static final int CODE_CLOSE_ACTIVITY = 1002;
    private String TAG = "LoginActivity";

    private ImageView iv_phone;
    private ImageView iv_clear;
    private EditText et_login_username;//请输入手机号码
    private EditText et_login_code_or_pwd;//输入验证码/密码
    /**
     * Separator placed between phone digit groups; every watcher and validator removes it again
     * before using the number.
     */
    private String addString = " ";
    private ImageView iv_clear_password;
    private CheckBox cb_hide_password;
    private TextView tv_get_code;//"获取验证码"
    private TextView tv_login;//"登录"
    private TextView tv_forget_password;//"忘记密码"
    private TextView tv_login_switch;//"登录方式切换"
    private TextView tv_register;//"立即注册"
    /**
     * Subscription to the RxBus RetrieveMsg events; it is created in initData and disposed in
     * onDestroy.
     */
    private Disposable disposable;
    /**
     * Handle of the running SMS countdown, kept so that resetSmsUI and toggleLoginMode can stop it
     * early.
     */
    private Disposable time_disposable;
    private CommonAuthPopupWindow commonAuthPopupWindow;

    @Override
    protected void setStatusBar() {
        // Dark status bar icons and text, so they stay readable on a light background.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * When app notifications are turned off, shows a tip and opens the system details page for
     * this package, built from a "package:" URI, so the user can enable them.
     */
    private void checkNotificationPermission() {
        // 判断通知权限
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showMessage(getString(R.string.open_notification_tip));
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.loginmodule_activity_login;
    }

    /**
     * Re-entry guard for the phone watcher: setText inside afterTextChanged fires afterTextChanged
     * again, and this flag makes that nested call return at once.
     */
    private boolean isRun = false;//标示符，用于判断是否执行监听

    @Override
    protected void initData() {
        super.initData();
        // The presenter has to exist before initEvent's clicks can reach doLogin or
        // requestSmsCode.
        mPresenter = new LoginPresenter(this);
        disposable = RxBus.getInstanceBus().doSubscribe(RetrieveMsg.class, retrieveMsg -> {
        // Only events of type "101" act here; they empty the secret field. Subscription errors are
        // only logged.
        if ("101".equals(retrieveMsg.getType())){
         //通知界面清空密码
           et_login_code_or_pwd.setText(null);
        }
        }, throwable -> Logger.e(throwable.toString()));
    }

    @Override
    protected void initView() {
        // Runs before the views are bound, so the settings page may open over the login screen on
        // first display.
        checkNotificationPermission();
        Beta.checkUpgrade(false, false);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        // The phone watcher shows iv_clear whenever the field has text, and rewrites the digits
        // into groups after each edit.
        et_login_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Logger.i(TAG, "s=" + s + " start=" + start + " count=" + count
                        + " after=" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Logger.i(TAG, "s=" + s + " start=" + start + " before=" + before
                        + " count=" + count);
                if (s.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.i(TAG, "s=" + s);
                // Second half of the guard: this branch runs for the nested call caused by setText
                // below. It clears the flag so the next real edit is formatted again.
                if (isRun) {
                    isRun = false;
                    return;
                }
                isRun = true;
                Logger.i("tag", "onTextChanged()");
                String username = s.toString();
                String newUsername = "";
                //去掉输入字符的所有空格
                String replace = username.replace(" ", "");
                int index = 0;
                // Formatting steps: remove all spaces, take the first 3 digits if there are more
                // than 3, then full blocks of 4 while more digits follow, then the rest.
                // "13812345678" gives "138 1234 5678", "1234" gives "123 4", and three digits or
                // fewer stay unchanged.
                if (3 < replace.length()) {
                    newUsername = replace.substring(0, 3) + addString;
                    index = 3;
                }
                int i;
                for (i = index; (i + 4) < replace.length(); i = i + 4) {
                    newUsername += replace.substring(i, 4 + i) + addString;
                }
                newUsername += replace.substring(i, replace.length());

                // Replacing the text also moves the caret to the end, so an edit in the middle of
                // the number leaves the caret after the last digit.
                et_login_username.setText(newUsername);
                et_login_username.setSelection(newUsername.length());
            }
        });
        // Returning false from onCreateActionMode stops the text-selection action mode, so no
        // copy/cut/paste bar appears for the phone field.
        et_login_username.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        iv_clear_password = (ImageView) findViewById(R.id.iv_clear_password);
        et_login_code_or_pwd = (EditText) findViewById(R.id.et_login_code_or_pwd);
        // Secret-field watcher. The clear icon is shown or hidden only in password mode; in code
        // mode it stays as toggleLoginMode left it.
        et_login_code_or_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Logger.i(TAG, "start=" + start + " count=" + count
                        + " after=" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Logger.i(TAG, "start=" + start + " before=" + before
                        + " count=" + count);
                if (isPwdLogin) {
                    if (s.length() > 0) {
                        iv_clear_password.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_password.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.i(TAG, "length=" + s.length());
                String str = s.toString();
                // Rebuilds the text with all spaces removed. The setText call fires this watcher
                // once more, but the new text has no space, so the rewrite stops there.
                if (str.contains(" ")) {
                    String s4 = "";
                    String[] split = s.toString().split(" ");
                    for (int j = 0; j < split.length; j++) {
                        s4 += split[j];
                    }
                    et_login_code_or_pwd.setText(s4);
                    et_login_code_or_pwd.setSelection(s4.length());
                }
            }
        });
        cb_hide_password = (CheckBox) findViewById(R.id.cb_hide_password);
        cb_hide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Logger.d(TAG, "onCheckedChanged: " + isChecked);
                // Changing the input type moves the caret, so both branches put it back at the
                // end. Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    et_login_code_or_pwd
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_login_code_or_pwd.setSelection(et_login_code_or_pwd.length());
                } else {
                    et_login_code_or_pwd
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    et_login_code_or_pwd.setSelection(et_login_code_or_pwd.length());
                }
            }
        });

        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_login_switch = (TextView) findViewById(R.id.tv_login_switch);
        tv_register = (TextView) findViewById(R.id.tv_register);
        // Must run after every view above is bound, because it changes the secret field, the code
        // button, the switch label and the forget-password link. isPwdLogin starts out true, so
        // this first call opens the screen in SMS-code mode.
        toggleLoginMode();
    }

    private void showCommonAuthPopupWindow(@DrawableRes int icon, String title,
                                           String message, String agreeStr,
                                           String disAgreeStr) {
        // Confirm empties the secret field for another try. Cancel opens the same register screen,
        // with argument 2, as the forget-password link. Both close the popup.
        commonAuthPopupWindow = CommonAuthPopupWindow.create(mContext, icon, title, message, agreeStr, disAgreeStr, new CommonAuthPopupWindow.OnSelectListener() {
            @Override
            public void onConfirm() {
                et_login_code_or_pwd.setText(null);
                commonAuthPopupWindow.dismiss();
            }

            @Override
            public void onCancel() {
                //忘记密码点击
                ARouterManagerUtils.gotoLMRegisterActivity(mContext, 2);
                commonAuthPopupWindow.dismiss();
            }
        }).setAnchorView(mContext.rootView).apply();
        commonAuthPopupWindow.showAtLocation(mContext.rootView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void LoginTips(LoginModel loginModel) {
        // A fail count of "0" means no attempts are left, and the popup shows the wait time in
        // minutes. Any other value is shown as the number of attempts remaining.
        String loginFailCount = loginModel.getLoginFailCount();
        String loginFailCountDown = loginModel.getLoginFailCountDown();
        if ("0".equals(loginFailCount)) {
            showCommonAuthPopupWindow(0, "账号密码错误", "输入的账号或密码有误，您已经超出" + 5 + "次了，请等待" + loginFailCountDown + "分钟后重新登录！", "耐心等待", "忘记密码");
        } else {
            showCommonAuthPopupWindow(0, "账号密码错误", "输入的账号或密码有误，您可以再重新登录" + loginFailCount + "次哟!", "重新输入", "忘记密码");
        }

    }

    /**
     * 打开调试页面
     */
    private boolean onDebugLongClick(View view) {
        // Returning true consumes the long press, so the phone icon's normal click (dialing the
        // service number) does not also fire.
        navigationTo(DebugActivity.class);
        return true;
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // This screen draws its own header, so the base toolbar is hidden.
        toolbar.setToolbarVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to CODE_CLOSE_ACTIVITY with "isClose" true leads on: the
        // qualifications screen is opened by class name with flag 1, and this screen finishes.
        if (requestCode == CODE_CLOSE_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Boolean isClose = data.getExtras().getBoolean("isClose");
            if (isClose) {
                Intent intent = ReflectUtils.getIntent(mContext, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
                intent.putExtra("flag", 1);
                ReflectUtils.startActivity(mContext, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Stops the RxBus listener so it no longer touches the destroyed views.
            disposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page span opened in onResume; both use the same page name so the two
        // calls pair up.
        MobclickAgent.onPageEnd("登录界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录界面");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private boolean loginInputVerify() {
        // Picks the validator that fits the current mode. Each validator shows its own message and
        // returns false on the first failed check.
        return isPwdLogin ? verifyPasswordLoginInput(true) : verifyCodeLoginInput(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        super.initEvent();
        // Each click stream goes through addDisposable, so the subscription is kept together with
        // the activity's other subscriptions.
        addDisposable(RxView.clicks(iv_phone).subscribe(unit -> CommonUtils.callPhone(mContext, AppConstants.getServicePhone())));
        iv_phone.setOnLongClickListener(this::onDebugLongClick);
        addDisposable(RxView.clicks(tv_get_code).subscribe(unit -> requestSmsCode()));
        addDisposable(RxView.clicks(tv_forget_password).subscribe(unit -> {
            MobclickAgent.onEvent(mContext, "1300", "找回密码按键");
            ARouterManagerUtils.gotoLMRegisterActivity(mContext, 2);
        }));
        addDisposable(RxView.clicks(tv_register).subscribe(unit -> //立即注册点击
                ARouterManagerUtils.gotoLMRegisterActivity(mContext, 1)
        ));
        addDisposable(RxView.clicks(tv_login).subscribe(unit -> doLogin()));
        // A mode switch stops any countdown inside toggleLoginMode; resetSmsUI then sets the code
        // button text to "重新获取".
        addDisposable(RxView.clicks(tv_login_switch).subscribe(unit -> {
            toggleLoginMode();
            resetSmsUI();
        }));
        addDisposable(RxView.clicks(iv_clear).subscribe(unit -> et_login_username.setText("")));
        addDisposable(RxView.clicks(iv_clear_password).subscribe(unit -> et_login_code_or_pwd.setText("")));

    }

    @Override
    public void resetSmsUI() {
        // Does nothing until a countdown has stored its handle. After that it stops the timer if
        // it is still running and makes the code button clickable again with the retry label.
        if (!EmptyUtils.isNull(time_disposable)) {
            if (!time_disposable.isDisposed()) {
                time_disposable.dispose();
            }
            tv_get_code.setClickable(true);
            tv_get_code.setText("重新获取");
        }
    }


    /**
     * 是否是密码登录
     */
    private boolean isPwdLogin = true;


    protected void doLogin() {
        if (!loginInputVerify()) {
            return;
        }
        // The phone number is sent without the group spaces. The secret is sent as typed, since
        // the watcher has already removed spaces from it.
        String phoneNum = et_login_username.getText().toString().replace(" ", "");
        String codeOrPwd = et_login_code_or_pwd.getText().toString();
        // The type sent to the presenter is "2" in password mode and "1" in code mode; the same
        // choice decides which analytics event is logged.
        String type = isPwdLogin ? "2" : "1";
        if ("1".equals(type)) {
            //另一种验证码登录的方式
            MobclickAgent.onEvent(mContext, "1300", "手机快捷方式登录按键");
        } else {
            //普通登录的方式
            MobclickAgent.onEvent(mContext, "1300", "账号密码登录按键");
        }

        mPresenter.login(phoneNum, codeOrPwd, type);
    }



    protected boolean verifyPhoneInput(boolean concernPwdShow) {
        // The spaces the watcher inserted are removed before the empty and format checks, so "138
        // 1234 5678" is checked as "13812345678".
        String phoneNum = et_login_username.getText().toString().replaceAll(" ", "");
        if (EmptyUtils.isEmpty(phoneNum)) {
            showMessage(getString(R.string.toast_input_phonenum_empty_str));
            return false;
        }
        if (!VerifyStrFormatUtils.phoneNumFormat(phoneNum)) {
            showMessage(mContext.getString(R.string.input_correct_phonenum));
            return false;
        }
        return true;
    }

    protected boolean verifyCodeLoginInput(boolean concernPwdShow) {
        if (!verifyPhoneInput(concernPwdShow)) {
            return false;
        }
        String code = et_login_code_or_pwd.getText().toString();
        if (EmptyUtils.isEmpty(code)) {
            showMessage(getString(R.string.code_empty));
            return false;
        }
        // In code mode the length filter caps input at 6 characters, so together with this check
        // the code must be exactly 6 characters long.
        if (code.length() < 6) {
            showMessage(getString(R.string.toast_input_code_str));
            return false;
        }

        return true;
    }

    /**
     * 获取验证码
     */
    protected void requestSmsCode() {
        // The network check and the phone check come first; the request and the countdown start
        // only when both pass.
        if (!NetUtil.isNetworkAvailable(mContext)) {
            showMessage(getString(com.dordavex.basemodule.R.string.error_net));
            return;
        }
        if (!verifyPhoneInput(true)) {
            return;
        }
        mPresenter.getCode(et_login_username.getText().toString().replace(" ", ""), "2", "3");
        // The countdown starts right away and does not wait for the presenter's reply. interval
        // plus take(61) emits 0 to 60, and map turns that into 60 down to 0, so the label counts
        // from "（60s)" to "（0s)" and onComplete then resets the button.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(disposable -> {
                    // Blocks repeat requests while the countdown runs; resetSmsUI or
                    // toggleLoginMode makes the button clickable again.
                    tv_get_code.setClickable(false);

                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // Storing the handle here lets a mode switch or resetSmsUI cut the countdown
                // short.
                time_disposable = d;
            }

            @Override
            public void onNext(Long value) {
                Logger.d("onNext" + value);
                tv_get_code.setText(String.format("（%ss)再次发送", value));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                resetSmsUI();

            }
        });
    }

    /**
     * 切换登录逻辑
     */
    protected void toggleLoginMode() {
        // Flips the mode first; every setting below reads the new value of isPwdLogin.
        isPwdLogin = !isPwdLogin;
        // Clears the secret field, so a password is never carried over into code mode or the other
        // way round.
        et_login_code_or_pwd.setText("");
        if (time_disposable != null && !time_disposable.isDisposed()) {
            time_disposable.dispose();
        }
        tv_get_code.setClickable(true);
        et_login_code_or_pwd.setTransformationMethod(isPwdLogin ? PasswordTransformationMethod.getInstance() : null);
        // Password mode allows up to 20 characters and code mode up to 6. The ChineseInputFilter
        // is applied in both modes.
        et_login_code_or_pwd.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(isPwdLogin ? 20 : 6), new ChineseInputFilter()});


        et_login_code_or_pwd.setInputType(isPwdLogin ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER);
        tv_forget_password.setVisibility(isPwdLogin ? View.VISIBLE : View.GONE);
        iv_clear_password.setVisibility(View.GONE);
        // Resetting the checkbox fires its listener, which sets the field back to the masked
        // password type. The branch below then sets the input type this mode really needs.
        cb_hide_password.setChecked(false);
        cb_hide_password.setButtonDrawable(isPwdLogin ? R.drawable.selector_password_show : R.drawable.icon_verification_code);

        // Sets the final input type, which replaces the one set at 504 and the one set by the
        // checkbox listener, and puts the caret at the end.
        if (isPwdLogin) {//密码登录
            et_login_code_or_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_login_code_or_pwd.setSelection(et_login_code_or_pwd.length());
        } else {//验证码登录
            et_login_code_or_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_login_code_or_pwd.setSelection(et_login_code_or_pwd.length());
        }
        tv_get_code.setVisibility(isPwdLogin ? View.GONE : View.VISIBLE);
        et_login_code_or_pwd.setHint(getString(isPwdLogin ? R.string.et_input_pwd_hide : R.string.loginmodule_hint_msg_code));
        tv_login_switch.setText(isPwdLogin ? "验证码登录" : "密码登录");


        // textChanges sends the current text as soon as it is subscribed, so the enabled states
        // below are correct at once. Each subscription to these streams adds its own text
        // listener.
        final Observable<Boolean> phone = RxTextView.textChanges(et_login_username)
                .map(CharSequence::toString)
                .map(StringUtils::checkMobileNumSpace);
        final Observable<Boolean> code = RxTextView.textChanges(et_login_code_or_pwd)
                .map(CharSequence::toString)
                .map(StringUtils::checkMsgCode);


        addDisposable(
                phone
                        .map(aBoolean -> {
                            // A valid phone enables the get-code button and shows it in black,
                            // otherwise it is gray. Both branches of the returned color are
                            // text_black, so the phone text itself stays black.
                            tv_get_code.setTextColor(getmColor(aBoolean ? R.color.text_black : R.color.text_gray_unusable));
                            tv_get_code.setEnabled(aBoolean);
                            return getmColor(aBoolean ? R.color.text_black : R.color.text_black);
                        })
                        .subscribe(aBoolean -> et_login_username.setTextColor(aBoolean))
        );
        addDisposable(
                code
                        .map(aBoolean -> getmColor(aBoolean ? R.color.text_black : R.color.text_black))
                        .subscribe(aBoolean -> et_login_code_or_pwd.setTextColor(aBoolean))
        );
        // The login button is enabled only while the latest phone check and the latest secret
        // check both pass.
        addDisposable(
                Observable.combineLatest(phone, code, (b1, b2) -> b1 && b2)
                        .subscribe(aBoolean -> tv_login.setEnabled(aBoolean))
        );

    }

    protected boolean verifyPasswordLoginInput(boolean concernPwdShow) {
        // In password mode the password must be non-empty and pass the pwdFormat check; each
        // failure shows its own message.
        if (!verifyPhoneInput(concernPwdShow)) {
            return false;
        }
        String pwd = et_login_code_or_pwd.getText().toString();
        if (EmptyUtils.isEmpty(pwd)) {
            showMessage(getString(R.string.toast_input_pwd_empty_str));
            return false;
        }
        if (!VerifyStrFormatUtils.pwdFormat(pwd)) {
            showMessage(getString(R.string.toast_input_pwd_str));
            return false;
        }
        return true;
    }
}
