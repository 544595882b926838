/*
 * Shows the user's profile screen. It fills the name and account from the app's user manager,
 * shows the service phone, and wires throttled clicks on each row to screens or router calls. For
 * rows that need carrier rights, a user whose role is not "1" first goes through
 * MinePresenter.checkCarrierIdentity with a row code. The presenter answers through showCarDialog,
 * which either opens that row's screen or offers an upgrade dialog. The isInitOnCreateView flag,
 * set at the end of initView, gates the label refresh in onResume and setUserVisibleHint so those
 * two never touch unbound views.
 */
package com.dordavex.mine.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.dialog.AbnormalRevocationPopupWindow;
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.UserInfoModel;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MineContract;
import com.dordavex.mine.presenter.MinePresenter;
import com.dordavex.mine.view.myqualifications.MyQualificationsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

/**
 * 我的界面
 */
public class MineFragmentBak extends BaseFragment<MinePresenter> implements MineContract.View {

    private AbnormalRevocationPopupWindow abnormalRevocationPopupWindow;
    private CommonAuthPopupWindow commonAuthPopupWindow;
    private RelativeLayout mQualificationsRl, mVehicleDriverRl, mFocusLineRl, mFeedbackRl, mBlackRl, mComplainRl, rlCustomPhone;
    private TextView mTvUserName, mTvPhoneNum, mTvPhone;

    /**
     * Created anew for each non-carrier reply in showCarDialog and null until the first one, which
     * is why hideUpgradeCarrierDialog checks it before dismissing.
     */
    private ExitCommonDialog upgradeCarrierDialog;


    @Override
    protected void initView(View view) {
        mQualificationsRl = view.findViewById(R.id.my_qualifications_rl);
        mVehicleDriverRl = view.findViewById(R.id.vehicle_driver_rl);
        mFocusLineRl = view.findViewById(R.id.focus_line_rl);
        mFeedbackRl = view.findViewById(R.id.feedback_rl);
        mBlackRl = view.findViewById(R.id.black_rl);
        mComplainRl = view.findViewById(R.id.complain_rl);
        mTvUserName = view.findViewById(R.id.tv_userName);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        // A null user leaves the name and account labels as the layout sets them.
        UserInfo data = QiyaApp.getInstance().getUserManager().getUser();
        if (data != null) {
            mTvUserName.setText(data.getUserName());
            mTvPhoneNum.setText(data.getUserAccount());
        }
        rlCustomPhone = view.findViewById(R.id.rl_custom_phone);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvPhone.setText(AppConstants.getServicePhone());
        // The blacklist and complaint rows are shown only for role "1". The choice is made once
        // here and is not redone when the labels refresh later.
        if (data != null && "1".equals(data.getUserRole())) {
            mBlackRl.setVisibility(View.VISIBLE);
            mComplainRl.setVisibility(View.VISIBLE);
        } else {
            mBlackRl.setVisibility(View.GONE);
            mComplainRl.setVisibility(View.GONE);
        }

        // Set last, after every view is bound, so the refreshes in onResume and setUserVisibleHint
        // can safely write to the text views once they check it.
        isInitOnCreateView = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Starts false and is set true only by initView.
     */
    private boolean isInitOnCreateView = false;

    public void hideUpgradeCarrierDialog() {
        if (upgradeCarrierDialog != null) {
            upgradeCarrierDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        // The click handlers in initEvent call the presenter, so it must exist before any row is
        // tapped.
        mPresenter = new MinePresenter(this);
    }


    @Override
    protected void initEvent() {
        // Each row below keeps only the first click in any one-second window, and every
        // subscription is handed to addSubscription.
        super.initEvent();
        //我的资质
        addSubscription(RxView
                .clicks(mQualificationsRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> {
                            UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
                            // Only a known user whose role is not "1" goes through the carrier
                            // check. Code 1 later tells showCarDialog to open the qualifications
                            // page, while a null user or role "1" opens it directly.
                            if (user != null && !"1".equals(user.getUserRole())) {
                                //非车主,判断车主权限
                                mPresenter.checkCarrierIdentity(1);
                            } else {
                                MyQualificationsActivity.startActivity(mActivity);
                            }

                        }
                ));
        //车辆司机
        addSubscription(RxView
                .clicks(mVehicleDriverRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> {
                            UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
                            // Same gate as above; code 2 maps to CarDriverActivity in
                            // showCarDialog.
                            if (user != null && !"1".equals(user.getUserRole())) {
                                //非车主,判断车主权限
                                mPresenter.checkCarrierIdentity(2);
                            } else {
                                navigationTo(CarDriverActivity.class);

                            }

                        }
                ));
        //关注线路
        addSubscription(RxView
                .clicks(mFocusLineRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> {
                            UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
                            // Same gate again; code 3 maps to MyLinesActivity in showCarDialog.
                            if (user != null && !"1".equals(user.getUserRole())) {
                                //非车主,判断车主权限
                                mPresenter.checkCarrierIdentity(3);
                            } else {
                                navigationTo(MyLinesActivity.class);
                            }

                        }
                ));
        //意见反馈
        addSubscription(RxView
                .clicks(mFeedbackRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> navigationTo(FeedBackActivity.class)
                ));
        // Blacklist and complaint go through the router helper with no role check here, since
        // initView shows these rows only for role "1".
        addSubscription(RxView
                .clicks(mBlackRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> ARouterManagerUtils.gotoMMMyBlacklistActivity()
                ));
        addSubscription(RxView
                .clicks(mComplainRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> ARouterManagerUtils.gotoComplainActivity()
                ));
        // Dials the number currently shown in mTvPhone, which initView set from
        // AppConstants.getServicePhone(). The call's own subscription is also added, so it is
        // tracked like the click ones.
        addSubscription(RxView
                .clicks(rlCustomPhone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        unit -> addSubscription(CommonUtils.callPhone(mActivity, mTvPhone.getText().toString()))
                ));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, since the hidden flag is not checked.
        UserInfo data = QiyaApp.getInstance().getUserManager().getUser();
        if (data != null) {
            mTvUserName.setText(data.getUserName());
            mTvPhoneNum.setText(data.getUserAccount());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one passed to onPageStart in onResume, so the pair closes the
        // same page.
        MobclickAgent.onPageEnd("\u6211\u7684\u754c\u9762");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u6211\u7684\u754c\u9762");
        MobclickAgent.onResume(getActivity());
        // Skips the refresh until initView has bound the text views.
        if (isInitOnCreateView) {
            UserInfo data = QiyaApp.getInstance().getUserManager().getUser();
            if (data != null) {
                mTvUserName.setText(data.getUserName());
                mTvPhoneNum.setText(data.getUserAccount());
            }
        }
    }

    @Deprecated
    @Override
    public void refreshUI(UserInfoModel userInfoModel) {
        // Requires a non-null user name; the account is copied even when it is null.
        if (userInfoModel != null && userInfoModel.getUserName() != null) {
            mTvUserName.setText(userInfoModel.getUserName());
            mTvPhoneNum.setText(userInfoModel.getUserAccount());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before initView, so the flag guards against writing to unbound
        // views.
        if (isInitOnCreateView) {
            UserInfo data = QiyaApp.getInstance().getUserManager().getUser();
            if (data != null) {
                mTvUserName.setText(data.getUserName());
                mTvPhoneNum.setText(data.getUserAccount());
            }
        }
    }

    @Override
    public void showCarDialog(int carrierType, CheckCarrierStatusModel checkCarrierStatusModel) {
        // Inside this branch ifCarrier equals "1", so the isEmpty fallback to "0" never applies
        // and the stored role becomes "1". Later taps on the three gated rows then skip the check.
        if (checkCarrierStatusModel != null && "1".equals(checkCarrierStatusModel.getIfCarrier())) {
            //是车主
            QiyaApp.getInstance().getUserManager().updateUserRole(TextUtils.isEmpty(checkCarrierStatusModel.getIfCarrier()) ? "0" : checkCarrierStatusModel.getIfCarrier());
            // Any carrierType other than 1, 2 or 3 only updates the role and opens nothing.
            if (1 == carrierType) {
                MyQualificationsActivity.startActivity(mActivity);
            } else if (2 == carrierType) {
                navigationTo(CarDriverActivity.class);
            } else if (3 == carrierType) {
                navigationTo(MyLinesActivity.class);
            }


        } else {
            //不是车主,弹框提示
            upgradeCarrierDialog = new ExitCommonDialog(mActivity);
            upgradeCarrierDialog.getTv_title();
            upgradeCarrierDialog.setTitle("\u60a8\u6ca1\u6709\u8f66\u4e3b\u6743\u9650,<br/>\u65e0\u6cd5\u67e5\u770b\u8be5\u529f\u80fd!");
            Button btConfirm = upgradeCarrierDialog.getBt_confirm();
            btConfirm.setText("\u5347\u7ea7\u8f66\u4e3b");
            // The colour string is ARGB with alpha FF, so the button text is fully opaque.
            btConfirm.setTextColor(Color.parseColor("#FFFF7721"));
            upgradeCarrierDialog.getBt_cancel().setText("\u7a0d\u540e\u5347\u7ea7");
            // Confirm dismisses this dialog and then opens the qualifications page, whichever row
            // was tapped. No cancel listener is set here.
            upgradeCarrierDialog.setOnConfirmListener(v -> {
                //升级车主
                hideUpgradeCarrierDialog();
                MyQualificationsActivity.startActivity(mActivity);
            });
            upgradeCarrierDialog.show();
        }
    }

    /**
     * 升级车主到我的资质页
     *
     * @param carrierType
     */
    @Override
    public void upgradeCarrierSuccess(int carrierType) {
        //升级车主成功
        QiyaApp.getInstance().getUserManager().updateUserRole("1");
        // The role is stored as "1" first, so later row taps go straight through. The destination
        // is the qualifications page whatever carrierType was passed.
        hideUpgradeCarrierDialog();
        MyQualificationsActivity.startActivity(mActivity);
    }

}
