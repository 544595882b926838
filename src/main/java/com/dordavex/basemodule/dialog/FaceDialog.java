/*
 * Shows itself from the constructor, so building it is enough. Cancel only dismisses; confirm
 * dismisses first and then calls the listener.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavex.basemodule.R;

/**
 * 人脸识别前的确认：创建即显示，点"开始认证"回调 onConfirm
 */
public class FaceDialog extends Dialog {

    public FaceDialog(@NonNull Activity activity, OnSelectListener listener) {
        super(activity, R.style.AlertDialogStyle);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bm_dialog_face, null);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // A null listener throws here, after the dialog has already been dismissed.
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        setContentView(rootView);
        // The activity must be able to show windows at this moment, because show() runs before the
        // constructor returns.
        show();
    }

    public interface OnSelectListener {
        void onConfirm();
    }
}
