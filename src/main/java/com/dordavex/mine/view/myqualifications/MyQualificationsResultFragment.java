/*
 * Shows a qualification-result screen whose four-step progress indicator, title, description and
 * button text depend on a step key passed in the fragment arguments. newInstance packs the enum's
 * step string and a phone number into the arguments. initView reads them back, binds every view,
 * and sets visibility and selected state for whichever of the five known keys matches. initEvent
 * wires the confirm button to return to the home screen and close the host activity. Because
 * initEvent reads tv_confirm, initView must have bound that view before initEvent runs.
 */
package com.dordavex.mine.view.myqualifications;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.constants.MyQualificationsResultEnum;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.mine.R;

import java.util.concurrent.TimeUnit;

public class MyQualificationsResultFragment extends BaseFragment {

    /**
     * Step key read from the arguments and compared by string equality with each enum step. It
     * stays null when the fragment has no arguments, and then it falls through to the branch that
     * hides all content.
     */
    private String type;

    /**
     * Step markers one to four. Each marker is selected once progress has reached its step, so
     * step1 selects only iv_one and step4 selects all four.
     */
    private ImageView iv_one;
    // 第一二步之间带状
    private View line_one;
    private ImageView iv_two;
    // 第二三步之间带状
    private View line_two;
    private ImageView iv_three;
    // 第三四步之间带状
    private View line_three;
    private ImageView iv_four;

    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_confirm;
    private TextView tv_phone;

    /**
     * Shown for steps one to four, and hidden for step5 and for any unmatched key.
     */
    private LinearLayout step_content;
    /**
     * Shown for every known step key, and hidden only when the key matches none of them.
     */
    private LinearLayout ll_content;

    /**
     * Phone number from the arguments. It defaults to an empty string when the key is missing, and
     * stays null when there are no arguments.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.mm_f_my_qualifications_result;
    }

    /**
     * 通过step显示不同状态的ui
     */
    public static MyQualificationsResultFragment newInstance(MyQualificationsResultEnum resultEnum, String phone) {
        // Arguments survive the fragment being recreated, whereas constructor parameters do not,
        // so the step and phone are passed through a Bundle.
        Bundle args = new Bundle();
        MyQualificationsResultFragment fragment = new MyQualificationsResultFragment();
        // Stores the enum's step string rather than the enum itself, so initView has to identify
        // the step by comparing strings.
        args.putString("type", resultEnum.getStep());
        args.putString("phoneNumber", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap cannot start home navigation or finish twice.
        addDisposable(RxView.clicks(tv_confirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            gotoMainActivity();
            // Home navigation is started before the host activity is finished, so the return to
            // home is already under way when this screen closes.
            mActivity.finish();
        }));
    }

    @Override
    protected void initView(View mView) {
        // With no arguments both fields stay null: the phone line shows only its label, and type
        // matches no branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys come back as empty strings rather than null.
            type = bundle.getString("type", "");
            phoneNumber = bundle.getString("phoneNumber", "");
        }
        tv_phone = mView.findViewById(R.id.tv_phone);
        // The label prefix is always shown, and the number is appended only when it is non-empty.
        tv_phone.setText(!TextUtils.isEmpty(phoneNumber) ? "手机号 : " + phoneNumber : "手机号 : ");
        step_content = mView.findViewById(R.id.step_content);
        ll_content = mView.findViewById(R.id.ll_content);
        iv_one = mView.findViewById(R.id.iv_one);
        line_one = mView.findViewById(R.id.line_one);
        iv_two = mView.findViewById(R.id.iv_two);
        line_two = mView.findViewById(R.id.line_two);
        iv_three = mView.findViewById(R.id.iv_three);
        line_three = mView.findViewById(R.id.line_three);
        iv_four = mView.findViewById(R.id.iv_four);


        tv_title = mView.findViewById(R.id.tv_title);
        tv_desc = mView.findViewById(R.id.tv_desc);
        tv_confirm = mView.findViewById(R.id.tv_confirm);
        // Every indicator part is set explicitly in each branch, so the result never depends on
        // the layout defaults. For example, step2 selects iv_one, line_one and iv_two and leaves
        // line_two onward unselected, so the selected parts trace progress up to the current step.
        if (MyQualificationsResultEnum.step1.getStep().equals(type)) {
            // step1
            step_content.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            iv_one.setVisibility(View.VISIBLE);
            iv_one.setSelected(true);
            line_one.setVisibility(View.VISIBLE);
            line_one.setSelected(false);
            iv_two.setVisibility(View.VISIBLE);
            iv_two.setSelected(false);
            line_two.setVisibility(View.VISIBLE);
            line_two.setSelected(false);
            iv_three.setVisibility(View.VISIBLE);
            iv_three.setSelected(false);
            line_three.setVisibility(View.VISIBLE);
            line_three.setSelected(false);
            iv_four.setVisibility(View.VISIBLE);
            iv_four.setSelected(false);
            // Html.fromHtml parses the enum texts as HTML, so any markup in them renders as styled
            // text instead of appearing literally.
            tv_title.setText(Html.fromHtml(MyQualificationsResultEnum.step1.getTitle()));
            tv_desc.setText(Html.fromHtml(MyQualificationsResultEnum.step1.getDesc()));
            tv_confirm.setText(Html.fromHtml(MyQualificationsResultEnum.step1.getConfirmText()));
        } else if (MyQualificationsResultEnum.step2.getStep().equals(type)) {
            // step2
            step_content.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            iv_one.setVisibility(View.VISIBLE);
            iv_one.setSelected(true);
            line_one.setVisibility(View.VISIBLE);
            line_one.setSelected(true);
            iv_two.setVisibility(View.VISIBLE);
            iv_two.setSelected(true);
            line_two.setVisibility(View.VISIBLE);
            line_two.setSelected(false);
            iv_three.setVisibility(View.VISIBLE);
            iv_three.setSelected(false);
            line_three.setVisibility(View.VISIBLE);
            line_three.setSelected(false);
            iv_four.setVisibility(View.VISIBLE);
            iv_four.setSelected(false);
            tv_title.setText(Html.fromHtml(MyQualificationsResultEnum.step2.getTitle()));
            tv_desc.setText(Html.fromHtml(MyQualificationsResultEnum.step2.getDesc()));
            tv_confirm.setText(Html.fromHtml(MyQualificationsResultEnum.step2.getConfirmText()));
        } else if (MyQualificationsResultEnum.step3.getStep().equals(type)) {
            // step3
            step_content.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            iv_one.setVisibility(View.VISIBLE);
            iv_one.setSelected(true);
            line_one.setVisibility(View.VISIBLE);
            line_one.setSelected(true);
            iv_two.setVisibility(View.VISIBLE);
            iv_two.setSelected(true);
            line_two.setVisibility(View.VISIBLE);
            line_two.setSelected(true);
            iv_three.setVisibility(View.VISIBLE);
            iv_three.setSelected(true);
            // Step three hides the last band and the fourth marker, so the indicator ends at the
            // third step instead of showing a fourth one.
            line_three.setVisibility(View.GONE);
            line_three.setSelected(false);
            iv_four.setVisibility(View.GONE);
            iv_four.setSelected(false);
            tv_title.setText(Html.fromHtml(MyQualificationsResultEnum.step3.getTitle()));
            tv_desc.setText(Html.fromHtml(MyQualificationsResultEnum.step3.getDesc()));
            tv_confirm.setText(Html.fromHtml(MyQualificationsResultEnum.step3.getConfirmText()));
        } else if (MyQualificationsResultEnum.step4.getStep().equals(type)) {
            // step4
            step_content.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            iv_one.setVisibility(View.VISIBLE);
            iv_one.setSelected(true);
            line_one.setVisibility(View.VISIBLE);
            line_one.setSelected(true);
            iv_two.setVisibility(View.VISIBLE);
            iv_two.setSelected(true);
            line_two.setVisibility(View.VISIBLE);
            line_two.setSelected(true);
            iv_three.setVisibility(View.VISIBLE);
            iv_three.setSelected(true);
            line_three.setVisibility(View.VISIBLE);
            line_three.setSelected(true);
            iv_four.setVisibility(View.VISIBLE);
            iv_four.setSelected(true);
            tv_title.setText(Html.fromHtml(MyQualificationsResultEnum.step4.getTitle()));
            tv_desc.setText(Html.fromHtml(MyQualificationsResultEnum.step4.getDesc()));
            tv_confirm.setText(Html.fromHtml(MyQualificationsResultEnum.step4.getConfirmText()));
        } else if (MyQualificationsResultEnum.step5.getStep().equals(type)) {
            // step5
            step_content.setVisibility(View.GONE);
            // step5 hides the indicator but still shows the texts. The markers are not touched
            // here, so they keep whatever state the layout gives them.
            ll_content.setVisibility(View.VISIBLE);
            tv_title.setText(Html.fromHtml(MyQualificationsResultEnum.step5.getTitle()));
            tv_desc.setText(Html.fromHtml(MyQualificationsResultEnum.step5.getDesc()));
            tv_confirm.setText(Html.fromHtml(MyQualificationsResultEnum.step5.getConfirmText()));
        } else {
            // An unknown or missing key hides both containers, and the texts are left as the
            // layout defines them.
            step_content.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
        }
    }

    private void gotoMainActivity() {
        // Goes to the home screen through ReflectUtils, with the tab enum looked up by index 0.
        // The click handler finishes the activity after this returns.
        ReflectUtils.navigationToHome(mActivity, MainIndexEnum.valueOfEnum(0));
    }

}
