/*
 * Builds a toolbar entirely in code: a bar as tall as 48dp holding a back button on the start side
 * and a single-line title centred on the whole bar. On the end side sit a text button and two icon
 * buttons, which start hidden. Every setter returns the toolbar so calls can be chained. Setting a
 * right icon also writes a caption under it and makes it visible. The title overrides route the
 * inherited Toolbar title calls to the centred TextView.
 */
package com.dordavex.basemodule.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dordavex.basemodule.R;

/**
 * 标题栏：左图标、居中标题、右侧文字与两个图标
 */
public class CustomToolbar extends Toolbar {

    private final TextView leftIcon;

    private final TextView titleView;

    private final TextView rightText;

    private final TextView rightIcon;

    private final TextView rightEndIcon;

    public CustomToolbar(Context context) {
        super(context);
        // Zeroes the content insets so the bar starts flush at the edge instead of after the
        // default start inset.
        setContentInsetsAbsolute(0, 0);
        int height = dp(48);
        FrameLayout bar = new FrameLayout(context);
        // The frame spans the full width, and its children are placed by FrameLayout gravity
        // rather than by Toolbar layout rules.
        addView(bar, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, height));

        leftIcon = iconButton(context, dp(12));
        leftIcon.setText("返回");
        // The icon is drawn above the text as a top compound drawable, with the caption set just
        // before it shown underneath.
        setLeftIcon(R.drawable.icon_back);
        // The default back action works only when the context is an Activity; with any other
        // context the click does nothing. setOnLeftClickListener replaces this listener.
        leftIcon.setOnClickListener(v -> {
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).onBackPressed();
            }
        });
        // The start button is square: both width and height equal the bar height.
        bar.addView(leftIcon, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        // The title is centred on the whole bar, not between the side buttons, so a long title can
        // run underneath them.
        bar.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightText = new TextView(context);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        // All three right-side controls start GONE and take no space until a setter shows them.
        rightText.setVisibility(GONE);
        rightIcon = iconButton(context, dp(8));
        rightIcon.setVisibility(GONE);
        rightEndIcon = iconButton(context, dp(8));
        rightEndIcon.setVisibility(GONE);
        right.addView(rightText);
        right.addView(rightIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        right.addView(rightEndIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        // The row is aligned to the end, so hidden children collapse and the visible ones stay
        // packed against the edge.
        bar.addView(right, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** 图标按钮：图标下写出它的用途（占位图只是色块） */
    private TextView iconButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return button;
    }

    /**
     * Maps the known icon resources to a caption, and any other id to an empty caption. For
     * example, ic_scan_white gives 扫码, while an unrecognised id gives an empty string.
     */
    private static String word(int resId) {
        if (resId == R.drawable.common_icon_custom_service_white || resId == R.drawable.common_icon_custom_service_black) {
            return "客服";
        }
        if (resId == R.drawable.ic_scan_white) {
            return "扫码";
        }
        if (resId == R.drawable.icon_record_white) {
            return "记录";
        }
        return resId == R.drawable.icon_warn ? "投诉" : "";
    }

    /**
     * Converts dp to pixels and truncates the result. For example, 48dp at density 2.75 gives
     * 132px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Overload taking a String that returns the toolbar for chaining. A call with a String
     * argument picks this one over the CharSequence override.
     */
    public CustomToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Keeps the inherited title API pointed at the centred view, so callers using the framework
     * signature still update the visible title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CustomToolbar setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * Takes a color resource id, not a color value; ContextCompat resolves it against the current
     * theme.
     */
    public CustomToolbar setBackground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public CustomToolbar setToolbarVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public CustomToolbar setLeftIcon(int resId) {
        leftIcon.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        return this;
    }

    public CustomToolbar setLeftIconVisible(boolean visible) {
        // Hides with INVISIBLE, whereas the right-side visibility setters use GONE.
        leftIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public CustomToolbar setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
        return this;
    }

    /**
     * Setting text always makes the button visible, even when the text is empty.
     */
    public CustomToolbar setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        return this;
    }

    public CustomToolbar setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public CustomToolbar setOnRightTextClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }

    public CustomToolbar setRightIcon(int resId) {
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        // The caption comes from word, so an icon that word does not recognise is shown with no
        // caption.
        rightIcon.setText(word(resId));
        rightIcon.setVisibility(VISIBLE);
        return this;
    }

    public CustomToolbar setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public CustomToolbar setOnRightIconClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        return this;
    }

    /**
     * Works the same way as setRightIcon, but on the button placed after it at the very end of the
     * row.
     */
    public CustomToolbar setRightEndIcon(int resId) {
        rightEndIcon.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        rightEndIcon.setText(word(resId));
        rightEndIcon.setVisibility(VISIBLE);
        return this;
    }

    public CustomToolbar setRightEndIconVisible(boolean visible) {
        rightEndIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public CustomToolbar setOnRightIconEndClickListener(View.OnClickListener listener) {
        rightEndIcon.setOnClickListener(listener);
        return this;
    }
}
