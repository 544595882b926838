/*
 * Shows the user-agreement prompt as a dimmed popup over an Activity. The agreement text carries a
 * tappable link that opens the bundled agreement page in WebViewActivity. Cancel closes the host
 * Activity as well as the popup, while Confirm only dismisses the popup.
 */
package com.dordavex.loginmodule.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.dordavex.basemodule.common.WebViewActivity;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;
import com.dordavex.loginmodule.R;

public class ProtocolPopupWindow extends BasePopup<ProtocolPopupWindow> {
    private TextView tv_protocol;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private Link link;
    /**
     * Held as an Activity, not a plain Context, because Cancel calls finish on it and the link
     * starts an activity from it.
     */
    private Activity mContext;

    protected ProtocolPopupWindow(Activity context) {
        mContext = context;
        setContext(context);
    }

    public static ProtocolPopupWindow create(Activity context) {
        return new ProtocolPopupWindow(context);
    }

    @Override
    protected void configureLayout() {
        setContentView(R.layout.popuwindow_protocol);//设置弹出PopuWindow的布局
        // Sized from the screen: on a 1080 x 1920 display the popup is 864 px wide and 1056 px
        // tall, with the backdrop dimmed to 0.5.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        double v = (double) dm.widthPixels;
        double v1 = 0.8 * v;
        setWidth((int) v1);
        setHeight(((int) (dm.heightPixels * 0.55)));
        setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    /**
     * 初始化监听、初始化数据
     * @param view
     * @param popup
     */
    @Override
    protected void bindViews(View view, ProtocolPopupWindow popup) {
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        // The link matches the agreement title text inside tv_protocol, colored and bold without
        // underline; its long-click handler does nothing.
        link = new Link("《用户协议》")
                .setTextColor(Color.parseColor("#FF7CA7F3"))
                .setTextColorOfHighlightedLink(Color.parseColor("#FF7CA7F3"))
                .setHighlightAlpha(.4f)
                .setUnderlined(false)
                .setBold(true)
                .setOnLongClickListener(new Link.OnLongClickListener() {
                    @Override
                    public void onLongClick(String clickedText) {
                        // single text was long clicked
                    }
                })
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // single text was clicked
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // The agreement is a local HTML file from the app's assets, passed with
                        // Action 0 as extras to WebViewActivity.
                        intent.putExtra("Action", 0);
                        intent.putExtra("webUrl", "file:///android_asset/registerAgreement.html");
                        mContext.startActivity(intent);
                    }
                });

        // Applies the configured link to tv_protocol's current text; it only takes effect if that
        // text contains the link string.
        LinkBuilder.on(tv_protocol).addLink(link).build();

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // Declining finishes the host Activity before dismissing the popup.
        tv_cancel.setOnClickListener(v -> {
            mContext.finish();
            dismiss();
        });

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
