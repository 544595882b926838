/*
 * Presents a full-width popup with two choices and reports the choice to its listener as a
 * SwitchOrderEnum value, ORDER or EXTERNAL_ORDER. The popup keeps no selection state and does not
 * dismiss itself on a click; the listener decides what happens next.
 */
package com.dordavex.mainmodule.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dordavex.basemodule.constants.SwitchOrderEnum;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;
import com.dordavex.mainmodule.R;

public class OrderSwitchPopupWindow extends BasePopup<OrderSwitchPopupWindow> {
    private LinearLayout ll_order;
    private LinearLayout ll_external_order;
    private Context context;
    private OnDialogListener listener;

    protected OrderSwitchPopupWindow(Context context, final OnDialogListener listener) {
        this.context = context;
        this.listener = listener;
        setContext(context);
    }

    public static OrderSwitchPopupWindow create(Context context, final OnDialogListener listener) {
        return new OrderSwitchPopupWindow(context, listener);
    }
    @Override
    protected void configureLayout() {
        // 设置灰色的背景
        setContentView(R.layout.popuwindow_order_switch);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Full screen width and a fifth of the screen height: 1080 by 468 px on a 1080×2340
        // display. Unlike the notice popup, no background dim is set.
        setWidth((int) (dm.widthPixels * 1));
        setHeight((int) (dm.heightPixels * 0.2));
    }


    @Override
    protected void bindViews(final View view, final OrderSwitchPopupWindow popup) {
        ll_order = findViewById(R.id.ll_order);
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.switchOrder(SwitchOrderEnum.ORDER);
            }
        });
        ll_external_order = findViewById(R.id.ll_external_order);
        ll_external_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.switchOrder(SwitchOrderEnum.EXTERNAL_ORDER);
            }
        });
    }

    /**
     * Both rows call switchOrder, so the listener must not be null.
     */
    public interface OnDialogListener {
        void switchOrder(SwitchOrderEnum order);
    }

}
