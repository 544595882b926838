/*
 * Confirm dialog whose title view, two buttons and separator view are looked up once in the
 * constructor and handed out by getters. Cancel dismisses by default, while confirm does nothing
 * until a listener is set. Callers set the title and listeners, then call show().
 */
package com.dordavex.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordavex.basemodule.R;

/**
 * 确认对话框（标题 + 取消/确认），退出登录等处共用
 */
public class ExitCommonDialog extends Dialog {

    private Button bt_confirm;
    private Button bt_cancel;
    private TextView tv_title;
    private View v_line;

    public ExitCommonDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.loginmodule_dialog_exit_login, null);
        tv_title = rootView.findViewById(R.id.title);
        bt_cancel = rootView.findViewById(R.id.btn_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while showing, so a repeated tap after the dialog has closed does
                // nothing.
                if (null != ExitCommonDialog.this && ExitCommonDialog.this.isShowing()) {
                    ExitCommonDialog.this.dismiss();
                }
            }
        });
        bt_confirm = rootView.findViewById(R.id.btn_confirm);
        v_line = rootView.findViewById(R.id.v_line);
        setContentView(rootView);
    }

    public Button getBt_confirm() {
        return bt_confirm;
    }

    public Button getBt_cancel() {
        return bt_cancel;
    }

    public View getV_line() {
        return v_line;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * Parses the text as HTML into the title view. A CharSequence argument would instead reach
     * Dialog.setTitle, which does not touch this view.
     */
    public void setTitle(String title) {
        tv_title.setText(Html.fromHtml(title));
    }

    /**
     * Replaces the default dismiss listener, so a listener given here must dismiss the dialog
     * itself if the dialog should close.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        bt_cancel.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        bt_confirm.setOnClickListener(listener);
    }
}
