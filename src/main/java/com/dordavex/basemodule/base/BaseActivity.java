/*
 * Base for screens that stack a CustomToolbar above an inflated content layout in one vertical
 * LinearLayout. onCreate builds that root, then calls setStatusBar, initView, configToolbar,
 * initData and initEvent in that order. It implements BaseView with a toast and one reused
 * ProgressDialog. On destroy it clears the Rx disposables, detaches the presenter and dismisses
 * the dialog.
 */
package com.dordavex.basemodule.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dordavex.basemodule.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity 基类：标题栏 + 内容布局，模板方法 initView → configToolbar → initData → initEvent
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;

    /**
     * Refers to this same activity; it is set first in onCreate so the hooks can use it.
     */
    protected BaseActivity mContext;

    /**
     * 页面根布局，弹窗以它为锚点
     */
    public LinearLayout rootView;

    protected CustomToolbar mCustomToolbar;

    /**
     * Holds subscriptions registered through addDisposable. clear in onDestroy disposes them and,
     * unlike dispose, leaves the container usable.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private ProgressDialog mProgressDialog;

    public abstract int getContentView();

    protected abstract void initView();

    public abstract void configToolbar(CustomToolbar toolbar);

    protected void initData() {
    }

    protected void initEvent() {
    }

    protected void setStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        mCustomToolbar = new CustomToolbar(this);
        rootView.addView(mCustomToolbar);
        // Inflated against rootView with attachToRoot false so the layout's own parameters are
        // parsed. It is then added with height 0 and weight 1, so the content fills the space
        // below the toolbar.
        View content = LayoutInflater.from(this).inflate(getContentView(), rootView, false);
        rootView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootView);
        setStatusBar();
        initView();
        // configToolbar runs after initView, so subclasses can use fields set in initView when
        // configuring the toolbar.
        configToolbar(mCustomToolbar);
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Pending subscriptions are disposed before the presenter detaches, so their observers
        // receive no further results after the screen is destroyed.
        mDisposables.clear();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to
        // the finished activity.
        dismissProgress();
        super.onDestroy();
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void navigationTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void navigationTo(Intent intent) {
        startActivity(intent);
    }

    public int getmColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showProgress() {
        showProgress(null);
    }

    @Override
    public void showProgress(String message) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Created on first use and then reused, so a second call while it is showing only replaces
        // the message. The no-argument showProgress passes null, which clears any earlier message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
