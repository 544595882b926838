/*
 * Shows one appraisal: customer and demand order codes, a star rating, the comment text and the
 * time. The screen is opened with an appraisal id, and the detail is reloaded through the
 * presenter each time it resumes. The toolbar's warning icon starts a chain of choices. The first
 * popup offers complaint or blacklist; a complaint opens the complaint screen. Blacklisting asks
 * for confirmation, then shows the add-to-blacklist popup, and a success dialog appears when that
 * succeeds. The complaint action reads the model stored by refresh.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmenex.thor.dispatchmodule.contract.AppraiseDetailContract;
import com.renmenex.thor.dispatchmodule.presenter.AppraiseDetailPresenter;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.dialog.AddBlackPopupWindow;
import com.dordavex.basemodule.dialog.BlackComplainPopupWindow;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.AppraiseModel;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.utils.kotlin.StringEKt;

/**
 * 评价详情
 */
public class AppraiseDetailActivity extends BaseActivity<AppraiseDetailPresenter> implements AppraiseDetailContract.View {

    /**
     * Kept so refresh can make the right icon visible once data has arrived.
     */
    private CustomToolbar customToolbar;
    private LinearLayout sv_content;
    private TextView tv_customer_order_code;
    private TextView tv_demand_order_id;
    private RatingBar rb_appraise;
    private TextView tv_content;
    private TextView tv_time;
    /**
     * Read from the "id" intent extra in configToolbar. It is used for loading the detail and for
     * the blacklist request.
     */
    private String appraiseId;
    /**
     * Set by refresh when a non-null model arrives, and stays null until then. onAddComplain
     * dereferences it.
     */
    private AppraiseModel appraiseModel;

    public static void startActivity(AppCompatActivity activity, String appraiseId) {
        Intent intent = new Intent(activity, AppraiseDetailActivity.class);
        // The key "id" must match the key read in configToolbar.
        intent.putExtra("id", appraiseId);
        activity.startActivity(intent);
    }

    @Override
    public void configToolbar(CustomToolbar customToolbar) {
        this.customToolbar = customToolbar;
        appraiseId = getIntent().getStringExtra("id");
        customToolbar.setTitle("评价详情")
                .setRightIcon(com.renmenex.thor.dispatchmodule.R.drawable.icon_warn)
                .setOnRightIconClickListener(view -> {
                    showBlackComplainPopupWindow();
                });
    }

    @Override
    public int getContentView() {
        return com.renmenex.thor.dispatchmodule.R.layout.activity_appraise_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created here; onResume calls mPresenter to load the detail.
        mPresenter = new AppraiseDetailPresenter(this);
    }

    @Override
    protected void initView() {
        sv_content = findViewById(com.renmenex.thor.dispatchmodule.R.id.sv_content);
        tv_customer_order_code = findViewById(com.renmenex.thor.dispatchmodule.R.id.tv_customer_order_code);
        tv_demand_order_id = findViewById(com.renmenex.thor.dispatchmodule.R.id.tv_demand_order_id);
        rb_appraise = findViewById(com.renmenex.thor.dispatchmodule.R.id.rb_appraise);
        tv_content = findViewById(com.renmenex.thor.dispatchmodule.R.id.tv_content);
        tv_time = findViewById(com.renmenex.thor.dispatchmodule.R.id.tv_time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so returning from the complaint screen or the popups fetches
        // fresh data.
        mPresenter.getAppraiseDetail(appraiseId);
    }

    @Override
    public void refresh(AppraiseModel appraiseModel) {
        // A null model is ignored, so the views and stored model keep their previous state.
        if (appraiseModel != null) {
            this.appraiseModel = appraiseModel;
            customToolbar.setRightIconVisible(true);
            // An empty customer order code shows a placeholder instead of the labeled code.
            tv_customer_order_code.setText(TextUtils.isEmpty(appraiseModel.getCustomerOrderCode()) ? "暂无客单号" : "客单号：" + appraiseModel.getCustomerOrderCode());
            tv_demand_order_id.setText(   "乐橙单号 : " +  appraiseModel.getDemandOrderCode());
            // The parsed score is used for the rating, the star count and the maximum, so the bar
            // shows exactly that many stars, all filled. For example, "4" gives four stars, rated
            // four.
            rb_appraise.setRating(StringEKt.parseInt(appraiseModel.getEvaluateScore()));
            rb_appraise.setNumStars(StringEKt.parseInt(appraiseModel.getEvaluateScore()));
            rb_appraise.setMax(StringEKt.parseInt(appraiseModel.getEvaluateScore()));
            // An empty comment shows a placeholder text.
            tv_content.setText(TextUtils.isEmpty(appraiseModel.getEvaluateContent()) ? "暂无评价~" : appraiseModel.getEvaluateContent());
            tv_time.setText(appraiseModel.getEvaluateTime());
        }
    }

    /**
     * The popup dims the root view and slides in at the bottom. The blacklist choice goes through
     * a confirmation dialog first, while the complaint choice navigates straight away.
     */
    private void showBlackComplainPopupWindow() {
        BlackComplainPopupWindow.create(
            mContext,
            new BlackComplainPopupWindow.OnSelectListener() {
                @Override
                public void onAddBlack() {
                    showBlackConfirmDialog();
                }

                @Override
                public void onAddComplain() {
                    // Uses the model stored by refresh, so it depends on a detail having loaded.
                    ARouterManagerUtils.gotoDispatchComplainActivity(appraiseModel.getDemandOrderId(), appraiseModel.getDemandOrderCode(), appraiseModel.getCustomerOrderCode());
                }
            }
        )
            .setDimView(rootView)
            .setNeedReMeasureWH(true)
            .setAnimationStyle(R.style.anim_popup_dir)
            .apply()
            .showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the blacklist request for appraiseId inside the popup. The popup disables focus and
     * outside touches, and hides the soft keyboard when it closes, succeeds or is dismissed.
     * Success opens the confirmation dialog.
     */
    private void showAddBlackPopupWindow() {
        AddBlackPopupWindow
            .create(
                this,
                appraiseId,
                new AddBlackPopupWindow.OnSelectListener() {
                    @Override
                    public void closeDialog() {
                        AppraiseDetailActivity.this.hideSoftKeyboard();
                    }

                    @Override
                    public void onSuccess() {
                        AppraiseDetailActivity.this.hideSoftKeyboard();
                        AppraiseDetailActivity.this.showAddBlackSucceedDialog();
                    }
                }
            )
            .setDimView(sv_content)
            .setNeedReMeasureWH(true)
            .setFocusAndOutsideEnable(false)
            .setAnimationStyle(R.style.anim_popup_dir)
            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppraiseDetailActivity.this.hideSoftKeyboard();
                }
            })
            .apply()
            .showAtLocation(sv_content, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dialog's buttons are relabelled. The cancel button reads "confirm" and proceeds to the
     * blacklist popup, while the confirm button reads "cancel" and only dismisses.
     */
    private void showBlackConfirmDialog() {
        final ExitCommonDialog dialog = new ExitCommonDialog(mContext);
        dialog.setTitle("将此订单发布人加入黑名单后,无法再接收此订单发布人的货源信息!");
        Button bt_cancel = dialog.getBt_cancel();
        bt_cancel.setText("确认");
        bt_cancel.setTextColor(Color.parseColor("#3A3A3A"));
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddBlackPopupWindow();
                // The popup is shown first, then this dialog is dismissed.
                dialog.dismiss();
            }
        });

        Button bt_confirm = dialog.getBt_confirm();
        bt_confirm.setText("取消");
        bt_confirm.setTextColor(Color.parseColor("#666666"));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A single-button notice: the cancel button and the divider line are hidden, and the remaining
     * button only dismisses.
     */
    private void showAddBlackSucceedDialog() {
        final ExitCommonDialog dialog = new ExitCommonDialog(mContext);
        dialog.setTitle("加入黑名单成功，您可以去“我的黑名单”中，移出该订单发布人!");
        Button bt_cancel = dialog.getBt_cancel();
        bt_cancel.setVisibility(View.GONE);
        dialog.getV_line().setVisibility(View.GONE);
        Button bt_confirm = dialog.getBt_confirm();
        bt_confirm.setText("我知道了");
        bt_confirm.setTextColor(Color.parseColor("#3A3A3A"));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
