/*
 * Offers two vehicle-mass options, each of which reports a fixed label string to the listener and
 * then closes the popup. The popup's width is set to 63% of the screen width.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

/**
 * 车辆质量类型选择
 */
public class CarMassTypePopupWindow extends BasePopup<CarMassTypePopupWindow>{


    private TextView tv_own,tv_out;
    private Activity mContext;
    private OnSelectListener listener;

    public interface OnSelectListener{
        void onSelect(String string);

    }

    /**
     * Protected, so code outside the package and its subclasses uses create.
     */
    protected CarMassTypePopupWindow(Activity context, OnSelectListener listener) {
        mContext=context;
        this.listener=listener;
        setContext(context);
    }


    public static CarMassTypePopupWindow create(Activity activity, OnSelectListener listener){
        return new CarMassTypePopupWindow(activity,listener);
    }

    @Override
    protected void configureLayout() {
        setContentView(R.layout.popuwindow_car_mass);

        // Example: a screen 1080 px wide gives 1080 × 0.63 = 680.4, which the int cast truncates
        // to 680 px.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        setWidth((int) ((double) screenWidth * 0.63));
    }

    @Override
    protected void bindViews(View view, CarMassTypePopupWindow win) {

        // Views are looked up through the popup's own findViewById rather than the view parameter.
        tv_own = (TextView) findViewById(R.id.tv_own);
        tv_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the literal label text, not a code, so callers compare or
                // show this exact string.
                listener.onSelect("4.5吨以下");
                dismiss();
            }
        });
        tv_out = (TextView) findViewById(R.id.tv_out);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect("4.5吨以上");
                dismiss();
            }
        });
    }



}
