/*
 * Shows a full-screen, dimmed popup in which the user types a revocation reason, with a live
 * character counter beside the text box. Spaces are removed from the text as they are typed, and
 * the counter always shows the length of the text that remains. Confirm checks that the trimmed
 * reason is at least two characters long before it passes the text to the listener. Dismissing the
 * popup after either button is left to the listener.
 */
package com.dordavex.basemodule.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;

/**
 * 异常撤回PopupWindow
 */
public class AbnormalRevocationPopupWindow extends BasePopup<AbnormalRevocationPopupWindow> {

    private Context mContext;
    private String confirmText, cancelText;
    private TextView tv_total, tv_cancel, tv_confirm;
    private EditText et_content;
    private View line_vertical;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onConfirm(String content);
        void onCancel();
    }

    public AbnormalRevocationPopupWindow(Context context, String confirmText, String cancelText, OnSelectListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setContext(context);
    }

    public static AbnormalRevocationPopupWindow create(Context context, String confirmText, String cancelText, OnSelectListener listener) {
        return new AbnormalRevocationPopupWindow(context, confirmText, cancelText, listener);
    }

    @Override
    protected void configureLayout() {

        setContentView(R.layout.abnormal_revocation_popupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setNeedReMeasureWH(true).setDimValue(0.5f);

    }

    @Override
    protected void bindViews(View view, AbnormalRevocationPopupWindow win) {

        tv_total = view.findViewById(R.id.tv_total);
        et_content = view.findViewById(R.id.et_content);
        // Only onTextChanged does any work; the before and after hooks are left empty.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Example: typing a space after "ab" gives "ab " with start 2. The split produces
                // ["ab"], the box is reset to "ab", the cursor returns to index 2, and the counter
                // reads "2/100". Consecutive spaces split into empty pieces, which add nothing to
                // the joined text.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    // setText calls this watcher again, but the new text has no spaces, so that
                    // second pass only updates the counter and the recursion ends there.
                    et_content.setText(str1);
                    et_content.setSelection(start);
                    tv_total.setText(str1.length() + "/100");
                } else {
                    tv_total.setText(s.length() + "/100");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        line_vertical = view.findViewById(R.id.line_vertical);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(Html.fromHtml(confirmText));
        } else {
            tv_confirm.setVisibility(View.GONE);
        }
        tv_cancel = view.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(Html.fromHtml(cancelText));
        } else {
            tv_cancel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            line_vertical.setVisibility(View.VISIBLE);
        } else {
            line_vertical.setVisibility(View.GONE);
        }

        tv_confirm.setOnClickListener(v -> {

            // Trimming still matters even though spaces are already removed, because it also
            // strips newlines and other whitespace at the ends.
            String content = et_content.getText().toString().trim();
            // For example, "a" has length 1, so the toast appears and the popup stays open; an
            // empty box fails the same way.
            if (TextUtils.isEmpty(content)|| content.length()<2){
                ToastUtils.showToast("您的撤回原因不得少于2个字！");
                return;
            }


            // The popup stays open here, so any dismissal on success is left to the listener.
            listener.onConfirm(content);

        });
        tv_cancel.setOnClickListener(v -> listener.onCancel());

    }
}
