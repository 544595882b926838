package com.dordavex.basemodule.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;

/**
 * 网页：打开 "webUrl"，标题取网页标题
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;

    @Override
    public int getContentView() {
        return R.layout.bm_activity_web_view;
    }

    @Override
    protected void initView() {
        web_view = findViewById(R.id.web_view);
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mCustomToolbar.setTitle(title);
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
    }
}
