/*
 * Shows a full-screen, half-dimmed popup with an HTML-rendered message and up to two buttons, then
 * starts a three-second countdown that keeps the confirm button disabled. The constructor only
 * stores the texts and listener. bindViews fills the views, wires the clicks and ends by calling
 * Countdown, so the countdown subscription exists once the view is bound. Cancel stops the
 * countdown before it notifies the listener. Confirm only reaches the listener after the countdown
 * has finished and re-enabled the button. Neither button dismisses the popup, so closing it is
 * left to the listener.
 */
package com.dordavex.basemodule.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.utils.EmptyUtils;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 异常上报确认窗口
 */
public class AbnormalReportConfirmPopupWindow extends BasePopup<AbnormalReportConfirmPopupWindow> {

    private Context mContext;
    private String content, confirmText, cancelText;
    private TextView tv_content, tv_cancel, tv_confirm;
    private View line_vertical;
    /**
     * Countdown subscription, set in onSubscribe; cancel disposes it so later ticks no longer
     * write to tv_confirm.
     */
    private Disposable time_disposable;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Any of the three texts may be null or empty; bindViews hides the matching view in that case.
     */
    public AbnormalReportConfirmPopupWindow(Context context, String content, String confirmText, String cancelText, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setContext(context);
    }

    public static AbnormalReportConfirmPopupWindow create(Context context, String content, String confirmText, String cancelText, OnSelectListener listener) {
        return new AbnormalReportConfirmPopupWindow(context, content, confirmText, cancelText, listener);
    }

    @Override
    protected void configureLayout() {

        setContentView(R.layout.abnormal_report_confirm_popupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setNeedReMeasureWH(true).setDimValue(0.5f);

    }

    @Override
    protected void bindViews(View view, AbnormalReportConfirmPopupWindow win) {

        tv_content = view.findViewById(R.id.tv_content);
        // The text is parsed as HTML, so tags in content render as formatting rather than
        // appearing literally.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(Html.fromHtml(content));
        } else {
            tv_content.setVisibility(View.GONE);
        }

        line_vertical = view.findViewById(R.id.line_vertical);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(Html.fromHtml(confirmText));
        } else {
            tv_confirm.setVisibility(View.GONE);
        }
        tv_cancel = view.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(Html.fromHtml(cancelText));
        } else {
            tv_cancel.setVisibility(View.GONE);
        }

        // The divider between the buttons is only needed when both of them are visible.
        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            line_vertical.setVisibility(View.VISIBLE);
        } else {
            line_vertical.setVisibility(View.GONE);
        }

        // tv_confirm is disabled for the whole countdown, and a disabled view delivers no clicks,
        // so this fires only after onComplete re-enables it.
        tv_confirm.setOnClickListener(v -> listener.onConfirm());
        tv_cancel.setOnClickListener(v -> {
            // time_disposable was assigned when Countdown subscribed at the end of bindViews, so
            // it is already set by the time a click can arrive.
            if (!time_disposable.isDisposed()) {
                time_disposable.dispose();
            }
            listener.onCancel();
        });

        Countdown();
    }


    /**
     * interval(0, 1s) emits 0, 1, 2, 3 at 0 to 3 seconds, take(4) stops there, and map(3 - x)
     * turns these into 3, 2, 1, 0. The label therefore reads "确认（3）" down to "确认（0）" before
     * onComplete restores plain "确认". doOnSubscribe disables the button before the first tick, and
     * observeOn keeps each view update on the main thread.
     */
    private void Countdown() {

        //每秒倒数一次，从3到0
        io.reactivex.Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(4)
                .map(aLong -> 3 - aLong)
                .doOnSubscribe(disposable -> tv_confirm.setEnabled(false))
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so the cancel click can stop the countdown early.
                        time_disposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        Logger.d("onNext" + aLong);
                        tv_confirm.setText("确认（" + aLong + "）");
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after the 0 tick and is the only place where the confirm button is
                        // enabled again.
                        if (!EmptyUtils.isNull(time_disposable)) {
                            if (!time_disposable.isDisposed()) {
                                time_disposable.dispose();
                            }
                            tv_confirm.setEnabled(true);
                            tv_confirm.setText("确认");
                        }
                    }
                });
    }
}
