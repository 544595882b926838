/*
 * Popup with two options that reports the chosen value to a listener and then dismisses itself.
 * The activity given to create() is both the popup context and the source of the screen width used
 * in configureLayout.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

/**
 * 选择性别（男/女）
 */
public class SexPopupWindow extends BasePopup<SexPopupWindow> {

    private Activity mContext;
    private OnSelectListener listener;

    /**
     * Protected, so code outside the package builds it through create().
     */
    protected SexPopupWindow(Activity mContext, OnSelectListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        setContext(mContext);//必须设置context
    }

    public static SexPopupWindow create(Activity mContext, OnSelectListener listener) {
        return new SexPopupWindow(mContext, listener);
    }

    @Override
    protected void configureLayout() {
        setContentView(R.layout.popuwindow_sex);
        // Width is 63% of the screen width, truncated: a screen 1080 px wide gives 680 px.
        setWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.63d));
    }

    @Override
    protected void bindViews(View view, SexPopupWindow popup) {
        TextView tv_man = findViewById(R.id.tv_man);
        tv_man.setOnClickListener(v -> {
            // The listener runs before dismiss(), and a null listener throws on the tap.
            listener.onSelect("男");
            dismiss();
        });
        TextView tv_woman = findViewById(R.id.tv_woman);
        tv_woman.setOnClickListener(v -> {
            listener.onSelect("女");
            dismiss();
        });
    }

    public interface OnSelectListener {
        void onSelect(String sex);
    }
}
