/*
 * Shows a popup that adds the entry passed in as id to the blacklist, confirmed by an SMS code
 * sent to the logged-in user's account. Requesting a code checks the network and the phone format,
 * then calls getCode. On success it starts a 60-second countdown, during which the get-code button
 * cannot be clicked. A combineLatest subscription enables confirm only while both the phone and
 * the code pass their format checks. Confirm sends addBlack, and on success the listener is told
 * and the popup dismisses itself. Network requests and the validation subscription all go into
 * mDisposable, and the countdown lives in time_disposable; the close button disposes both.
 */
package com.dordavex.basemodule.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.func.HttpResponseFunc;
import com.dordavex.basemodule.http.func.ServerResponseFunc;
import com.dordavex.basemodule.utils.EmptyUtils;
import com.dordavex.basemodule.utils.NetUtil;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.VerifyStrFormatUtils;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 添加黑名单
 */
public class AddBlackPopupWindow extends BasePopup<AddBlackPopupWindow> {

    private AppCompatActivity activity;
    /**
     * Passed as addBlack's first argument, with the account text as the second.
     */
    private String id_2;
    /**
     * After the close button disposes this composite, RxJava disposes any subscription added later
     * straight away, so requests started after closing never deliver results.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Built in the constructor, so showProgress can call isShowing without a null check.
     */
    private TankerProgressDialog progressDialog;
    private EditText et_username, et_code;
    private TextView tv_get_code, tv_confirm;
    private ImageView iv_clear, iv_close;
    /**
     * Stays null until the first code is sent successfully, which is why resetSmsUI and the close
     * button check it before use.
     */
    private Disposable time_disposable;


    public interface OnSelectListener {
        void onSuccess();

        void closeDialog();
    }

    private OnSelectListener listener;

    /**
     * initDialog needs the activity, so the activity is assigned before it is called.
     */
    public AddBlackPopupWindow(AppCompatActivity activity, String id, OnSelectListener listener) {

        this.activity = activity;
        this.id_2 = id;
        this.listener = listener;
        initDialog();
        setContext(this.activity);
    }

    public static AddBlackPopupWindow create(AppCompatActivity activity, String id, OnSelectListener listener) {
        return new AddBlackPopupWindow(activity, id, listener);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initDialog() {

        progressDialog = new TankerProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setText("加载中···");
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The response passes through ServerResponseFunc and errors through HttpResponseFunc before
     * reaching the main thread. Either outcome hides the progress dialog first; on failure the
     * popup stays open and toasts the throwable's message.
     */
    private void addBlack(String id_1, String id_2, String code, String type, String remark) {

        showProgress();
        Disposable disposable = BaseModuleApi.getInstance().addBlack(id_1, id_2, code, type, remark)
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            dismissProgress();
                            // The listener is notified while the popup is still showing, and only
                            // then is the popup dismissed.
                            listener.onSuccess();
                            dismiss();
                        },
                        throwable -> {
                            dismissProgress();
                            ToastUtils.showToast(throwable.getMessage());
                        });
        mDisposable.add(disposable);

    }

    /**
     * The countdown starts only once the server accepts the request. On failure the get-code
     * button was never disabled, so the user can retry right away.
     */
    private void getCode(String phoneNum, String flag, String CodeType) {
        showProgress();
        Disposable disposable = BaseModuleApi.getInstance().getCode(phoneNum, flag, CodeType)
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            ToastUtils.showToast("验证码已发送！");
                            dismissProgress();
                            startCountDown();
                        },
                        throwable -> {
                            dismissProgress();
                            ToastUtils.showToast(throwable.getMessage());
                        });
        mDisposable.add(disposable);

    }

    /**
     * 恢复初始验证码状态
     */
    public void resetSmsUI() {
        // Also used as the countdown's completion step. If no countdown has ever started, the
        // button is already in its initial state and nothing is changed.
        if (!EmptyUtils.isNull(time_disposable)) {
            if (!time_disposable.isDisposed()) {
                time_disposable.dispose();
            }
            tv_get_code.setClickable(true);
            tv_get_code.setText("获取验证码");
        }

    }

    /**
     * take(61) keeps ticks 0 to 60, and map(60 - x) turns them into 60 down to 0. The label
     * therefore reads "已发送60s" through "已发送0s" over 60 seconds, and then onComplete calls
     * resetSmsUI. doOnSubscribe makes the button unclickable before the first tick.
     */
    public void startCountDown() {

        //取每一秒，共60秒
        io.reactivex.Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(disposable -> tv_get_code.setClickable(false))
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        time_disposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        Logger.d("onNext" + aLong);
                        tv_get_code.setText("已发送" + aLong + "s");
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        resetSmsUI();
                    }
                });
    }

    /**
     * et_username is filled from the stored user account and disabled in bindViews, so this
     * validates that account rather than anything the user typed.
     */
    protected boolean checkPhoneNum() {
        String phone = et_username.getText().toString();
        if (EmptyUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空");
            return false;
        }
        if (!VerifyStrFormatUtils.phoneNumFormat(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    protected void requestSmsCode() {
        // Checking the network first means an offline tap shows neither the progress dialog nor a
        // request.
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtils.showToast("网络不给力，请检查您的网络");
            return;
        }
        if (!checkPhoneNum()) return;

        getCode(et_username.getText().toString(), "2", "8");

    }

    @Override
    protected void configureLayout() {
        setContentView(R.layout.add_black_popupwindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setNeedReMeasureWH(true).setDimValue(0.5f);
    }

    @Override
    protected void bindViews(View view, AddBlackPopupWindow win) {

        et_username = view.findViewById(R.id.et_username);
        // getUser() must return a user here, or this line throws when the popup binds its views.
        et_username.setText(QiyaApp.getInstance().getUserManager().getUser().getUserAccount());
        // Disabled so the code is always sent to the account on file.
        et_username.setEnabled(false);
        et_code = view.findViewById(R.id.et_code);

        tv_get_code = view.findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        iv_clear = view.findViewById(R.id.iv_clear);

        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBlack(id_2, et_username.getText().toString(), et_code.getText().toString(), "1", "");
            }
        });

        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first. Disposing both subscriptions afterwards stops
                // pending request callbacks and countdown ticks from touching the views once the
                // popup is gone.
                listener.closeDialog();
                if (mDisposable != null && !mDisposable.isDisposed())
                    mDisposable.dispose();

                if (time_disposable != null && !time_disposable.isDisposed())
                    time_disposable.dispose();

                dismiss();

            }
        });

        // RxBinding's textChanges emits the current text on subscribe, so each source has a value
        // at once. combineLatest therefore sets confirm's enabled state immediately and then again
        // after every edit.
        Observable<Boolean> checkName = RxTextView.textChanges(et_username)
                .map(CharSequence::toString)
                .map(StringUtils::checkMobileNum);
        Observable<Boolean> checkPwd = RxTextView.textChanges(et_code)
                .map(CharSequence::toString)
                .map(StringUtils::checkMsgCode);

        // Kept in mDisposable so the close button also ends this subscription.
        mDisposable.add(Observable
                .combineLatest(checkName, checkPwd, (b1, b2) -> b1 && b2)
                .subscribe(tv_confirm::setEnabled));

    }


}
