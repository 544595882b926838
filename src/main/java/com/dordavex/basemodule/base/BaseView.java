package com.dordavex.basemodule.base;

import android.app.Activity;

/**
 * 所有 MVP View 的公共接口，由 BaseActivity / BaseFragment 实现
 */
public interface BaseView {

    Activity getContext();

    void showMessage(String message);

    void showProgress();

    void showProgress(String message);

    void dismissProgress();
}
