/*
 * Shows a bottom-of-screen style popup where the user confirms an online contract signature with
 * an SMS verification code sent to the account phone from the model. bindViews wires the views:
 * tapping the code label calls requestVerificationCode, which checks the network, requests a code
 * and starts a 60-second countdown that blocks further requests until it completes. The confirm
 * button checks the entered code and calls signingMember, which submits it and calls the
 * listener's onConfirm on success. progressDialog is created in bindViews and shared by the
 * request callbacks, which dismiss it on both success and failure.
 */
package com.dordavex.basemodule.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.func.HttpResponseFunc;
import com.dordavex.basemodule.http.func.ServerResponseFunc;
import com.dordavex.basemodule.model.dispatch_model.SignContractContactInfoModel;
import com.dordavex.basemodule.utils.EmptyUtils;
import com.dordavex.basemodule.utils.NetUtil;
import com.dordavex.basemodule.utils.ShowMassageUtil;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SignatureChecksPopupWindow extends BasePopup<SignatureChecksPopupWindow> {
    /**
     * Holds the verification-code request subscription; signingMember's subscription is not added
     * here.
     */
    private CompositeDisposable disposablePhone = new CompositeDisposable();
    private OnSelectListener listener;
    private LinearLayout ll_tips;
    private TextView tv_tips;
    private TextView tv_code;
    private EditText et_code;
    private TextView tv_phone;
    private TextView tv_confirm;
    private ImageView iv_close;
    private TankerProgressDialog progressDialog;
    private AppCompatActivity mContext;
    private SignContractContactInfoModel model;
    /**
     * Handle for the running countdown, assigned in onSubscribe and disposed in onComplete.
     */
    private Disposable time_disposable;

    /**
     * The model supplies the phone (userAccount), the contract id and the flags that choose the
     * tip text; listener must be non-null before confirm succeeds.
     */
    public SignatureChecksPopupWindow(AppCompatActivity mContext, SignContractContactInfoModel model, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = mContext;
        this.model = model;
        setContext(mContext);
    }

    /**
     * Runs a countdown that updates tv_code once per second on the main thread. interval(0, 1s)
     * emits 0, 1, 2, …; take(61) keeps 0..60 and map turns them into 60 down to 0, so the label
     * shows 60s first and 0s about sixty seconds later. tv_code is made unclickable at
     * subscription time, so no second code request can start while the countdown runs.
     */
    private void Countdown() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())//子线程运行
                .observeOn(AndroidSchedulers.mainThread())//主线程回调（观察者）
                .take(61)
                .map(aLong -> (60 - aLong))
                .doOnSubscribe(disposable -> tv_code.setClickable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        // onSubscribe has already stored the handle, so it is normally non-null
                        // here; the clickability and text reset only run inside this check.
                        if (!EmptyUtils.isNull(time_disposable)) {
                            if (!time_disposable.isDisposed()) {
                                time_disposable.dispose();
                            }
                            tv_code.setClickable(true);
                            tv_code.setText("重新获取");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        time_disposable = d;
                    }


                    @Override
                    public void onNext(Long l) {

                        Logger.d("onNext" + l);
                        // l + "" turns the Long into a String so it fits the %s placeholder; e.g.
                        // l = 42 gives the 42-second label.
                        tv_code.setText(String.format("（%ss）再次发送", l + ""));
                    }
                });
    }

    /**
     * Null-safe, so the request callbacks can call it even if initDialog has not run.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initDialog() {
        progressDialog = new TankerProgressDialog(mContext, R.style.CustomDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setText("加载中···");
    }

    public static SignatureChecksPopupWindow create(AppCompatActivity mContext, SignContractContactInfoModel model, OnSelectListener listener) {
        SignatureChecksPopupWindow window = new SignatureChecksPopupWindow(mContext, model, listener);
        return window;
    }

    /**
     * Unlike dismissProgress it has no null check; initDialog (called from bindViews) must run
     * first.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Submits the contract id and entered code; the success response itself is ignored. On success
     * the progress is hidden and listener.onConfirm fires. On failure a toast shows the message
     * only when the throwable and its message are non-null, and the progress is hidden either way.
     */
    private void signingMember(String OnlineSigningContractId, String code) {
        BaseModuleApi.getInstance()
                .confirmSignContract(OnlineSigningContractId, code)
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissProgress();
                    listener.onConfirm();
                }, e -> {
                    if (e != null && e.getMessage() != null) {
                        if (e instanceof ExceptionEngine.ResponseThrowable) {
                            ToastUtils.showToast(((ExceptionEngine.ResponseThrowable) e).getMessage());
                        } else {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                    dismissProgress();
                });
    }


    /**
     * Asks the server to send a code to model.getUserAccount(); nothing is sent when no network is
     * available, and only a toast is shown. A successful response starts the countdown; a failure
     * toasts the throwable's message.
     */
    protected void requestVerificationCode() {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            ShowMassageUtil.showErrorToast("网络不给力，请检查您的网络");
            return;
        }
        Disposable disposable = BaseModuleApi.getInstance()
                .getCode(model.getUserAccount(), "2", "10")
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object responseModel) throws Exception {
                        ShowMassageUtil.showErrorToast("验证码已发送，请注意接收!");
                        Countdown();
                        dismissProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(throwable.getMessage());
                        dismissProgress();
                    }
                });
        // Keeping the disposable lets the composite cancel the pending request as a group.
        disposablePhone.add(disposable);
    }

    @Override
    protected void configureLayout() {
        // Full width and wrap-content height; the layout is re-measured and the background dimmed
        // to half opacity.
        setContentView(R.layout.signature_checks_popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setNeedReMeasureWH(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void bindViews(View view, SignatureChecksPopupWindow window) {
        // Must come before any click handler can run, because the request callbacks use
        // progressDialog.
        initDialog();
        ll_tips = view.findViewById(R.id.ll_tips);
        // Calling equals on the literal makes a null flag simply hide the tips instead of
        // throwing.
        if ("1".equals(model.getIfFirstSignContract())) {
            ll_tips.setVisibility(View.VISIBLE);
        } else {
            ll_tips.setVisibility(View.GONE);
        }
        tv_tips = view.findViewById(R.id.tv_tips);
        // type "2" selects the electronic-signature tip; every other value, including null,
        // selects the red-seal tip.
        if ("2".equals(model.getType())) {
            tv_tips.setText("您还未生成电子签名，提交系统时将自动生成电子签名，请知晓！");
        } else {
            tv_tips.setText("您还未生成电子红章，提交系统时将自动生成电子红章，请知晓！");
        }

        tv_phone = view.findViewById(R.id.tv_phone);
        tv_phone.setText(StringUtils.getHidePhoneNum(model.getUserAccount()));
        tv_code = view.findViewById(R.id.tv_code);
        tv_code.setOnClickListener(v -> {
            requestVerificationCode();
        });
        et_code = view.findViewById(R.id.et_code);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(v -> {
            String code = et_code.getText().toString();
            // Codes shorter than six characters are rejected locally, e.g. "12345" shows the error
            // toast and no request is made; longer input is sent as entered.
            if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                signingMember(model.getOnlineSigningContractId(), code);
            } else {
                ShowMassageUtil.showErrorToast("请正确填写验证码");
            }
        });
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Callback for a confirmed signature; onConfirm fires only after the server accepts the code.
     */
    public interface OnSelectListener {
        public void onConfirm();
    }
}
