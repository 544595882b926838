/*
 * Progress dialog whose theme is chosen by the caller. The constructor inflates the layout and
 * keeps its text view, so setText can change the message before or after the dialog is shown.
 */
package com.dordavex.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordavex.basemodule.R;

/**
 * 加载中对话框（转圈 + 文字）
 */
public class TankerProgressDialog extends Dialog {

    private final TextView mTextTv;

    public TankerProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bm_dialog_tanker_progress, null);
        mTextTv = rootView.findViewById(R.id.tv_progress_text);
        setContentView(rootView);
    }

    public void setText(String text) {
        mTextTv.setText(text);
    }
}
