/*
 * Base for fragments hosted by a BaseActivity. Once the layout from getLayoutId is inflated, it
 * runs initView, initData and initEvent in that order. The BaseView methods forward to the host,
 * so toasts and the progress dialog are the activity's shared ones. Rx subscriptions and the
 * presenter are released in onDestroyView, which ties them to the fragment's view rather than to
 * the fragment itself.
 */
package com.dordavex.basemodule.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：模板方法 initView(View) → initData → initEvent；宿主为 BaseActivity
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;

    protected BaseActivity mContext;

    protected BaseActivity mActivity;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initData() {
    }

    protected void initEvent() {
    }

    public void configToolbar(CustomToolbar toolbar) {
    }

    /**
     * 无数据时的占位提示，由子类实现
     */
    public void showNoDataImgTip() {
    }

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity; both fields hold
        // the same host.
        mActivity = (BaseActivity) requireActivity();
        mContext = mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroyView() {
        // Cleared when the view goes away. clear keeps the container usable if the fragment later
        // creates a new view, for example when it returns from the back stack.
        mDisposables.clear();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void navigationTo(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    public void navigationTo(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Activity getContext() {
        // Returns the host cached in onAttach, so it is null before attachment. It narrows
        // Fragment.getContext to return an Activity.
        return mActivity;
    }

    @Override
    public void showMessage(String message) {
        mActivity.showMessage(message);
    }

    @Override
    public void showProgress() {
        mActivity.showProgress();
    }

    @Override
    public void showProgress(String message) {
        mActivity.showProgress(message);
    }

    @Override
    public void dismissProgress() {
        mActivity.dismissProgress();
    }
}
