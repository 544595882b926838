/*
 * A styled dialog that shows one of three panels, chosen from an arguments Bundle: an
 * image-and-text panel, a phone panel whose content becomes clickable links, or a text-entry
 * panel. onCreate sets the window flags, inflates the layout, looks up the views, then calls
 * refresh, which reads the Bundle, sizes the root layout and fills the chosen panel, and finally
 * wires the buttons. onStart runs refresh and setupListeners again, so switchStyleAndShow can swap
 * the Bundle and listener on an existing instance before showing it again. Confirm calls the
 * OptionListener and then closes the dialog unless the Bundle asks to keep it open.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 自定义样式的Dialog
 */

public class TankerDialog extends Dialog {
    /**
     * Values for the "messageType" key. A Bundle without that key yields -1, which matches no
     * case, so updateContent leaves every panel hidden.
     */
    public static final int IMAGE_DIALOG = 0;
    public static final int IMAGE_DIALOG_WITHOUT_IMG = 1;
    public static final int IMAGE_DIALOG_WITH_TWO_CONTENT = 2;
    public static final int PHONE_DIALOG = 3;
    public static final int EDIT_DIALOG = 4;
    private static final String TAG = "TankerDialog";
    protected RelativeLayout parentLayout;
    protected Button confirmButton;
    protected ImageButton cancelButton;
    /**
     * keep the dialog open after confirm
     **/
    protected boolean notCancelAfterClick;

    /**
     * These start false and are applied by initWindow on each onCreate, not at construction time.
     */
    protected boolean cancelable = false;
    protected boolean canceledOnTouchOutside = false;
    /**
     * When this is null, applyArguments does nothing and the inflated layout is shown unchanged.
     */
    protected Bundle arguments = null;
    protected int messageType;
    protected OptionListener optionListener;
    /**
     * Held weakly and used as the Context for link building and string lookup; get() returns null
     * once the activity has been collected.
     */
    protected WeakReference<Activity> activityRef;

    // EDIT_DIALOG
    private LinearLayout ll_edit_dialog;
    private TextView ed_tv_title;
    private EditText ed_ed_content;

    //IMAGE_DIALOG
    private LinearLayout ll_image_dialog;
    private ImageView id_iv_image;
    private TextView id_tv_content;
    private TextView id_tv_second_content;

    //PHONE_DIALOG
    private RelativeLayout rl_phone_dialog;
    private TextView pd_tv_title;
    private TextView pd_tv_title1;
    private TextView pd_tv_content;

    public TankerDialog(@NonNull Activity activity) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
    }

    public TankerDialog(@NonNull Activity activity, int style) {
        super(activity, style);
        this.activityRef = new WeakReference<>(activity);
    }

    protected TankerDialog(@NonNull Activity activity, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * The two flags are only stored here. initWindow applies them later, once the dialog is
     * created.
     */
    public TankerDialog(@NonNull Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * <pre>
     *     arguments可选添加项:
     *      ->messageType int类型 可选IMAGE_DIALOG IMAGE_DIALOG_WITHOUT_IMG IMAGE_DIALOG_WITH_TWO_CONTENT PHONE_DIALOG EDIT_DIALOG
     *      ->dialog_not_cancel_after_click boolean类型 确认后是否不关闭, 默认false
     *      ->dialog_height int类型 单位dp, 默认190
     *      ->dialog_width int类型 单位dp, 默认282
     *      ->dialog_show_cancel boolean类型 是否显示右上角叉, 默认true
     *
     *      IMAGE_DIALOG / IMAGE_DIALOG_WITHOUT_IMG / IMAGE_DIALOG_WITH_TWO_CONTENT
     *      ->dialog_content String类型 内容
     *      ->dialog_confirm String类型 确认按钮文字 可选
     *      ->dialog_second_content String类型内容，可选 可点击
     *      ->image_res_id int类型 图片id,可选
     *
     *      PHONE_DIALOG
     *      ->dialog_title String类型 标题 可选
     *      ->dialog_content String类型 必选
     *
     *      EDIT_DIALOG
     *      ->dialog_title String类型 标题
     *      ->dialog_content String类型 内容
     *      ->dialog_confirm String类型 确认按钮文字 可选
     *      ->content_hint String类型 提示信息
     *
     * </pre>
     */
    public TankerDialog(@NonNull Activity activity, boolean cancelable, boolean canceledOnTouchOutside, Bundle arguments) {
        // The Bundle is read on each onCreate and onStart, not here, so its keys are only applied
        // when the dialog starts.
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.arguments = arguments;
    }


    /**
     * Android requires requestFeature to run before any content is set, which is why onCreate
     * calls this before setDialogLayout.
     */
    protected void initWindow() {
        //无标题的dialog
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    protected void setDialogLayout() {
        //设置dialog的内容
        setContentView(R.layout.dialog_tanker);
    }

    protected void applyArguments() {
        if (arguments != null) {
            // Both values are re-read on every refresh, so a replaced Bundle fully resets the type
            // and the keep-open flag.
            messageType = arguments.getInt("messageType", -1);
            notCancelAfterClick = arguments.getBoolean("dialog_not_cancel_after_click", false);

            // The size is applied before the content; both methods read the Bundle and use views
            // that findViews must already have set.
            applyDialogSize();
            updateContent();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * ed_ed_content is assigned in findViews, so this works only after onCreate has run.
     */
    public void clearEditText() {
        ed_ed_content.setText("");
    }

    protected void refresh() {
        applyArguments();
    }

    /**
     * Sizes are in dp and default to 190 high by 282 wide, converted through dp2px. A value of 0
     * or less, for example dialog_height 0, leaves that dimension as the XML layout set it.
     */
    protected void applyDialogSize() {
        int dialog_height = arguments.getInt("dialog_height", 190);
        int dialog_width = arguments.getInt("dialog_width", 282);

        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
        if (dialog_height > 0) {
            layoutParams.height = ViewUtils.dp2px(dialog_height);
        }
        if (dialog_width > 0) {
            layoutParams.width = ViewUtils.dp2px(dialog_width);
        }
        parentLayout.setLayoutParams(layoutParams);
    }

    protected void setupListeners() {
        setButtonListeners();
    }

    /**
     * This runs on every onStart. setOnClickListener replaces the previous listener, so repeated
     * starts do not stack handlers.
     */
    protected void setButtonListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception thrown by the callback is logged and swallowed, so the dismiss
                // below still runs.
                if (optionListener != null) {
                    try {
                        optionListener.onConfirm(TankerDialog.this);
                    } catch (Exception e) {
                        Logger.e("confirm: " + e);
                    }
                }
                if (!notCancelAfterClick) {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getPhone() {
        return null;
    }

    /**
     * Returns whatever the user typed, or the preset dialog_content if they did not change it.
     */
    public String getEditTextString() {
        return ed_ed_content.getText().toString();
    }

    public OptionListener getOptionListener() {
        return optionListener;
    }

    /**
     * The IDs must exist in dialog_tanker, because later methods use these fields directly.
     */
    protected void findViews() {
        parentLayout = (RelativeLayout) findViewById(R.id.ll_parent);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (ImageButton) findViewById(R.id.btn_cancle);

        ll_image_dialog = (LinearLayout) findViewById(R.id.ll_image_dialog);
        id_iv_image = (ImageView) findViewById(R.id.id_iv_image);
        id_tv_content = (TextView) findViewById(R.id.id_tv_content);
        id_tv_second_content = (TextView) findViewById(R.id.id_tv_second_content);

        rl_phone_dialog = (RelativeLayout) findViewById(R.id.rl_phone_dialog);
        pd_tv_title = (TextView) findViewById(R.id.pd_tv_title);
        pd_tv_content = (TextView) findViewById(R.id.pd_tv_content);

        ll_edit_dialog = (LinearLayout) findViewById(R.id.ll_edit_dialog);
        ed_tv_title = (TextView) findViewById(R.id.ed_tv_title);
        ed_ed_content = (EditText) findViewById(R.id.ed_ed_content);
    }

    protected void updateContent() {
        //显示关闭按钮
        if (arguments.getBoolean("dialog_show_cancel", true)) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        //布局隐藏
        ll_image_dialog.setVisibility(View.GONE);
        ll_edit_dialog.setVisibility(View.GONE);
        rl_phone_dialog.setVisibility(View.GONE);
        confirmButton.setText(R.string.btn_confirm);

        //决定显示哪个布局
        String dialog_title = arguments.getString("dialog_title", "");
        int image_res_id = arguments.getInt("image_res_id", -1);
        String dialog_content = arguments.getString("dialog_content", "");
        String content_hint = arguments.getString("content_hint", "");
        String dialog_second_content = arguments.getString("dialog_second_content", "");
        String dialog_confirm = arguments.getString("dialog_confirm", "");
        switch (messageType) {
            case TankerDialog.IMAGE_DIALOG:
            case TankerDialog.IMAGE_DIALOG_WITHOUT_IMG:
            // These three types share one panel and differ only in defaults. IMAGE_DIALOG shows
            // the image and the second line, WITHOUT_IMG shows only the second line, and
            // WITH_TWO_CONTENT starts with both hidden. Supplied data then forces them visible:
            // WITH_TWO_CONTENT with a non-empty second content and image_res_id set shows both.
            case TankerDialog.IMAGE_DIALOG_WITH_TWO_CONTENT://换了布局显示,所以再判默认显示
                ll_image_dialog.setVisibility(View.VISIBLE);
                id_tv_second_content.setVisibility(View.GONE);
                id_iv_image.setVisibility(View.GONE);
                if (messageType == TankerDialog.IMAGE_DIALOG) {
                    id_iv_image.setVisibility(View.VISIBLE);
                    id_tv_second_content.setVisibility(View.VISIBLE);
                    // This fixed label is overwritten below whenever dialog_confirm is non-empty.
                    confirmButton.setText("去首页");
                } else if (messageType == TankerDialog.IMAGE_DIALOG_WITHOUT_IMG) {
                    id_tv_second_content.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(dialog_second_content)) {
                    // showPhoneLink returns spanned text, and LinkMovementMethod is what lets
                    // those spans react to taps.
                    SpannableString spannableString = StringUtils.showPhoneLink(activityRef.get(), dialog_second_content);
                    id_tv_second_content.setText(spannableString);
                    id_tv_second_content.setMovementMethod(LinkMovementMethod.getInstance());
                    id_tv_second_content.setVisibility(View.VISIBLE);
                }
                if (image_res_id != -1) {
                    id_iv_image.setImageResource(image_res_id);
                    id_iv_image.setVisibility(View.VISIBLE);
                }
                id_tv_content.setText(dialog_content);
                if (!TextUtils.isEmpty(dialog_confirm)) {
                    confirmButton.setText(dialog_confirm);
                }
                break;
            case TankerDialog.PHONE_DIALOG:
                rl_phone_dialog.setVisibility(View.VISIBLE);
                // An empty title leaves the view's existing text, whether from the layout or from
                // an earlier refresh.
                if (!TextUtils.isEmpty(dialog_title)) {
                    pd_tv_title.setText(dialog_title);
                }
                if (!TextUtils.isEmpty(dialog_content)) {
                    SpannableString spannableString = StringUtils.showPhoneLink(activityRef.get(), dialog_content);
                    pd_tv_content.setText(spannableString);
                    pd_tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // The phone panel always labels confirm with the call string; dialog_confirm is
                // not read in this case.
                confirmButton.setText(activityRef.get().getString(R.string.btn_call));
                break;
            case TankerDialog.EDIT_DIALOG:
                ll_edit_dialog.setVisibility(View.VISIBLE);
                // Unlike the phone panel, title and content are set even when empty, which clears
                // text from earlier use.
                ed_tv_title.setText(dialog_title);
                ed_ed_content.setText(dialog_content);
                // The text is set first so the helper acts on the final content.
                ViewUtils.moveToEndSelection(ed_ed_content);
                ed_ed_content.setHint(content_hint);
                if (!TextUtils.isEmpty(dialog_confirm)) {
                    confirmButton.setText(dialog_confirm);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setDialogLayout();
        findViews();
        refresh();
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refresh();
        setupListeners();
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public void show() {//destroy后再show不再启动onCreate, 而是启动onStart
        super.show();//显示
    }


    /**
     * @param arguments      参考TankerDialog的有参构造方法
     * @param optionListener 点击确认后回调
     */
    public void switchStyleAndShow(Bundle arguments, OptionListener optionListener) {
        this.optionListener = optionListener;
        this.arguments = arguments;
        show();
    }

    /**
     * Called when the confirm button is pressed, before any automatic dismiss, with this dialog so
     * the caller can read getEditTextString.
     */
    public interface OptionListener {
        void onConfirm(TankerDialog tankerDialog);
    }
}
