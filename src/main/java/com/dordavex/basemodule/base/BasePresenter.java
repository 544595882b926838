package com.dordavex.basemodule.base;

/**
 * 所有 Presenter 的公共接口
 */
public interface BasePresenter {

    /**
     * 页面销毁时取消未完成的请求
     */
    void detachView();
}
