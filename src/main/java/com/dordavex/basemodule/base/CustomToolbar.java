package com.dordavex.basemodule.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * 标题栏：左图标、居中标题、右侧文字与两个图标
 */
public class CustomToolbar extends Toolbar {

    private final ImageView leftIcon;

    private final TextView titleView;

    private final TextView rightText;

    private final ImageView rightIcon;

    private final ImageView rightEndIcon;

    public CustomToolbar(Context context) {
        super(context);
        setContentInsetsAbsolute(0, 0);
        int height = dp(48);
        FrameLayout bar = new FrameLayout(context);
        addView(bar, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, height));

        leftIcon = new ImageView(context);
        leftIcon.setPadding(dp(12), 0, dp(12), 0);
        leftIcon.setOnClickListener(v -> {
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).onBackPressed();
            }
        });
        bar.addView(leftIcon, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        bar.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightText = new TextView(context);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setVisibility(GONE);
        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        rightEndIcon = new ImageView(context);
        rightEndIcon.setVisibility(GONE);
        right.addView(rightText);
        right.addView(rightIcon, new LinearLayout.LayoutParams(height, height));
        right.addView(rightEndIcon, new LinearLayout.LayoutParams(height, height));
        bar.addView(right, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public CustomToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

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

    public CustomToolbar setBackground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public CustomToolbar setToolbarVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public CustomToolbar setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    public CustomToolbar setLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public CustomToolbar setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
        return this;
    }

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
        rightIcon.setImageResource(resId);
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

    public CustomToolbar setRightEndIcon(int resId) {
        rightEndIcon.setImageResource(resId);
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
