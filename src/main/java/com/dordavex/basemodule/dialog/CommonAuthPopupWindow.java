/*
 * Shows a full-screen, dimmed confirmation popup with an optional icon, title, message and two
 * optional buttons. Each part is shown only when its value is given, and the texts are rendered as
 * HTML. Each button forwards its tap to an OnSelectListener. Neither button dismisses the popup
 * itself, and outside touches are disabled, so closing it is left to the listener's code.
 */
package com.dordavex.basemodule.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

public class CommonAuthPopupWindow extends BasePopup<CommonAuthPopupWindow> {
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private OnSelectListener listener;
    private Context mContext;
    /**
     * A value of 0 means no icon. bindViews then hides the ImageView instead of loading a
     * resource.
     */
    @DrawableRes
    private int resId;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    /**
     * A divider between the two buttons, shown only when both buttons are visible.
     */
    private View line_vertical;

    public CommonAuthPopupWindow(Context context, @DrawableRes int resId, String title, String content, String confirmText, String cancelText, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.resId = resId;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setContext(context);
    }

    public static CommonAuthPopupWindow create(Context context, @DrawableRes int resId, String title, String content, String confirmText, String cancelText, OnSelectListener listener) {

        return new CommonAuthPopupWindow(context, resId, title, content, confirmText, cancelText, listener);
    }

    @Override
    protected void configureLayout() {
        // Both dimensions match the parent, so the popup covers the whole window, and the layout
        // is expected to centre its card.
        setContentView(R.layout.common_auth_popupwindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Passing false keeps outside touches from closing the popup, so the user must choose a
        // button.
        setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setNeedReMeasureWH(true)
                .setDimValue(0.5f);
    }


    @Override
    protected void bindViews(View view, CommonAuthPopupWindow popup) {
        iv_icon = view.findViewById(R.id.iv_icon);
        // A non-zero id is shown. A zero id hides the icon completely (GONE), so it takes no
        // space.
        if (resId != 0) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(resId);
        } else {
            iv_icon.setVisibility(View.GONE);
        }
        tv_title = view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            // Html.fromHtml lets callers pass markup such as <b> or <font> tags in the title. A
            // null or empty title hides the view instead.
            tv_title.setText(Html.fromHtml(title));
        } else {
            tv_title.setVisibility(View.GONE);
        }

        tv_content = view.findViewById(R.id.tv_content);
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
        // Example: confirmText "OK" with a null cancelText shows only the confirm button and hides
        // the divider, so no stray line is left beside a single button.
        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            line_vertical.setVisibility(View.VISIBLE);
        } else {
            line_vertical.setVisibility(View.GONE);
        }

        // The handlers are attached even to hidden buttons, which is harmless because GONE views
        // receive no taps. The listener must not be null.
        tv_confirm.setOnClickListener(v -> listener.onConfirm());
        tv_cancel.setOnClickListener(v -> listener.onCancel());
    }

    /**
     * Gets the button taps. The popup stays open, so implementations typically call dismiss
     * themselves.
     */
    public interface OnSelectListener {
        void onConfirm();

        void onCancel();
    }
}
