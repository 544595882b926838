/*
 * Wraps an android.app.Dialog that shows a titled list with a cancel button, sized to a fixed
 * share of the screen. Everything is built in the constructor through init. The caller then takes
 * the RecyclerView from getRecycle to attach an adapter, and calls showDialog. The dialog cannot
 * be cancelled by back or outside taps and swallows the Home and Call keys. Only the cancel
 * button, or a call to getDismiss, closes it.
 */
package com.dordavex.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.R;

public class CommonListDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog dialog;
    private ImageButton ib_cancel;
    private TextView tv_title;
    private WindowManager windowManager;
    private Display display;
    private RecyclerView recycle;
    /**
     * Overwritten by the constructor before init reads it, so the empty default is never what gets
     * shown.
     */
    private String title = "";

    public CommonListDialog(Context context, String title) {
        this.mContext = context;
        this.title = title;
        init(context);
    }

    private void init(Context context) {
        // windowManager and display are stored but not read afterwards. The sizing below uses the
        // resource display metrics instead.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dialog = new Dialog(context, R.style.ListDialogStyle);
        dialog.setContentView(R.layout.dialog_common_list);
        // Lets the dialog window draw behind the system bars' backgrounds, so the style's bar
        // colours can take effect.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 屏蔽Home键和拨号键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the key, so Home and Call presses are dropped while the
                // dialog has focus. Every other key, including Back, falls through to default
                // handling.
                return keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_CALL;
            }
        });

        // With this, Back and outside taps do not close the dialog, so the cancel button is the
        // user's only way out.
        dialog.setCancelable(false);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        double width = context.getResources().getDisplayMetrics().widthPixels;
        double height = context.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080×1920 screen gives a window 918 pixels wide and 1152 pixels high. Both
        // values are truncated to int.
        wl.height = (int) (0.6 * height);
        wl.width = (int) (0.85 * width);
        dialog.getWindow().setAttributes(wl);

        tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        recycle = dialog.findViewById(R.id.recycle);
        // A vertical LinearLayoutManager is set here, so callers only need to supply an adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycle.setLayoutManager(linearLayoutManager);
        // The view id is spelled ib_cancle in the layout, and onClick matches that same id.
        ib_cancel = dialog.findViewById(R.id.ib_cancle);
        ib_cancel.setOnClickListener(this);

    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * dialog is created in init during construction, so the null check only guards against later
     * changes. Calling it on a dialog that is not showing is allowed by Dialog.
     */
    public void getDismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Callers attach their adapter to this view before or after showDialog. The layout manager is
     * already set.
     */
    public RecyclerView getRecycle() {
        return recycle;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_cancle) {
            getDismiss();
        }
    }


    /**
     * Replacing the field does not change the view inside the dialog. It only changes what
     * getRecycle returns afterwards.
     */
    public void setRecycle(RecyclerView recycle) {
        this.recycle = recycle;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    /**
     * Shows the dialog built in the constructor. Calling it again after dismissing reuses the same
     * Dialog.
     */
    public void showDialog() {
        dialog.show();
    }


}
