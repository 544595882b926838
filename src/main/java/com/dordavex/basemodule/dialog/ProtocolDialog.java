/*
 * Creates the protocol popup and shows it centred over the activity's decor view; the constructor
 * does all the work and keeps no reference.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dordavex.loginmodule.dialog.ProtocolPopupWindow;

/**
 * 用户协议弹窗：页面显示后弹出 ProtocolPopupWindow，同意后关闭弹窗，不同意则关闭页面
 */
public class ProtocolDialog {

    public ProtocolDialog(Activity activity) {
        ProtocolPopupWindow popup = ProtocolPopupWindow.create(activity).apply();
        View root = activity.getWindow().getDecorView();
        // Posting defers the show until the decor view is attached and has a window token; showing
        // earlier can fail.
        root.post(() -> popup.showAtLocation(root, Gravity.CENTER, 0, 0));
    }
}
