/*
 * Popup offering two car type choices, "自有" and "外部". Tapping either row reports its fixed label
 * to the listener and closes the popup. Instances come from create.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

public class CarTypePopupWindow extends BasePopup<CarTypePopupWindow> {

    private Activity mContext;
    private OnDialogListener listener;
    private TextView tv_own;
    private TextView tv_out;

    protected CarTypePopupWindow(Activity mContext, OnDialogListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        setContext(mContext);//必须设置context
    }

    public static CarTypePopupWindow create(Activity mContext, OnDialogListener listener) {
        return new CarTypePopupWindow(mContext, listener);
    }

    @Override
    protected void configureLayout() {
        setContentView(R.layout.popuwindow_car_type);//设置布局ID
        // Width is 63% of the screen width in pixels; 1080 px gives 680 px after the cast
        // truncates 680.4.
        setWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.63d));
    }

    @Override
    protected void bindViews(View view, CarTypePopupWindow popupWindow) {
        // Views are looked up in the inflated layout. The listener is called before dismiss, so it
        // runs while the popup is still showing.
        tv_own = findViewById(R.id.tv_own);
        tv_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect("自有");
                dismiss();
            }
        });

        tv_out = findViewById(R.id.tv_out);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect("外部");
                dismiss();
            }
        });

    }


    /**
     * Receives the chosen label as plain text, "自有" or "外部", not as a code.
     */
    public interface OnDialogListener {
        void onSelect(String carType);
    }
}
