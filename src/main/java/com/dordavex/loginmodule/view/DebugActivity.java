/*
 * Debug screen that shows the HTTP base URL and the app version in one TextView. getContentView
 * supplies the layout, initView fills in the text, and configToolbar sets the toolbar title.
 */
package com.dordavex.loginmodule.view;

import android.widget.TextView;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.loginmodule.R;

/**
 * 调试页面：显示服务器地址与版本号
 */
public class DebugActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.loginmodule_activity_debug;
    }

    @Override
    protected void initView() {
        TextView tv_debug_info = findViewById(R.id.tv_debug_info);
        tv_debug_info.setText("服务器：" + RetroAPIFactory.BASEURL + "\n版本：" + QiyaApp.getInstance().getVersion());
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("调试");
    }
}
