/*
 * Offers a dimmed, full-width choice between a complaint and a blacklist entry. Each option calls
 * its listener method and then dismisses the popup. The close icon only dismisses it, without
 * calling the listener.
 */
package com.dordavex.basemodule.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

/**
 * 选择加入黑名单还是投诉
 */
public class BlackComplainPopupWindow extends BasePopup<BlackComplainPopupWindow> {

    private Context mContext;
    private ImageView iv_close;
    private LinearLayout ll_complain,ll_black;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onAddComplain();
        void onAddBlack();
    }

    public BlackComplainPopupWindow(Context context, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = context;
        setContext(context);
    }

    public static BlackComplainPopupWindow create(Context context, OnSelectListener listener) {
        return new BlackComplainPopupWindow(context, listener);
    }

    @Override
    protected void configureLayout() {

        // Full screen width, with the height wrapping the two option rows.
        setContentView(R.layout.black_complain_popupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setNeedReMeasureWH(true).setDimValue(0.5f);

    }

    @Override
    protected void bindViews(View view, BlackComplainPopupWindow win) {

        ll_complain =view.findViewById(R.id.ll_complain);
        ll_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so anything it opens appears while this popup
                // is still showing.
                listener.onAddComplain();
                dismiss();
            }
        });
        ll_black =view.findViewById(R.id.ll_black);
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same order as the complaint option: the listener runs first, then the popup
                // closes.
                listener.onAddBlack();
                dismiss();
            }
        });

        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener method is called, so the caller cannot tell a close from an outside
                // dismissal through this interface.
                dismiss();
            }
        });

    }


}
