/*
 * Shows a web page chosen by the integer extra "Action", which defaults to
 * ACTION_REGISTER_AGREEMENT when absent. configToolbar maps the action to a title. initData either
 * loads the "webUrl" extra or, for ACTION_NOTICE, shows "noticeTitle" and loads "noticeWebUrl"
 * unless "valid" is "0". Back steps through web history before leaving the screen, and the WebView
 * is destroyed with the activity.
 */
package com.dordavex.basemodule.common;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.CustomToolbar;

/**
 * 网页：协议、隐私政策（Action 0 注册协议，3 隐私政策，5 人脸识别协议，地址 webUrl）与公告（Action 4，noticeTitle、noticeWebUrl、valid）
 */
public class WebViewActivity extends BaseActivity<BasePresenter> {

    public static final int ACTION_REGISTER_AGREEMENT = 0;
    public static final int ACTION_PRIVACY = 3;
    public static final int ACTION_NOTICE = 4;
    public static final int ACTION_FACE_AGREEMENT = 5;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public int getContentView() {
        return R.layout.bm_a_web_view;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // A progress of 100 hides the bar; any lower value, such as 40 at the start of a
                // new navigation, shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle(getPageTitle());
    }

    private String getPageTitle() {
        // Unknown actions such as 1 or 2 fall through to the default and get the user agreement
        // title, the same as a missing extra.
        switch (getIntent().getIntExtra("Action", ACTION_REGISTER_AGREEMENT)) {
            case ACTION_PRIVACY:
                return "隐私政策";
            case ACTION_NOTICE:
                return "公告详情";
            case ACTION_FACE_AGREEMENT:
                return "人脸识别服务协议";
            case ACTION_REGISTER_AGREEMENT:
            default:
                return "用户服务协议";
        }
    }

    @Override
    protected void initData() {
        if (getIntent().getIntExtra("Action", ACTION_REGISTER_AGREEMENT) == ACTION_NOTICE) {
            TextView noticeTitle = findViewById(R.id.tv_notice_title);
            noticeTitle.setText(getIntent().getStringExtra("noticeTitle"));
            noticeTitle.setVisibility(View.VISIBLE);
            // Only the exact string "0" counts as invalid; a missing or different value loads the
            // notice.
            if ("0".equals(getIntent().getStringExtra("valid"))) {
                // 公告已失效：不再打开
                mWebView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                findViewById(R.id.tv_invalid).setVisibility(View.VISIBLE);
                return;
            }
            load(getIntent().getStringExtra("noticeWebUrl"));
        } else {
            load(getIntent().getStringExtra("webUrl"));
        }
    }

    private void load(String url) {
        // A null or empty url shows a toast and leaves the page blank instead of loading.
        if (TextUtils.isEmpty(url)) {
            showMessage("页面地址为空");
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the view still belongs to a live activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
