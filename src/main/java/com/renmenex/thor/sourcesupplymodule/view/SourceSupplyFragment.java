/*
 * Hosts two list pages in a swipeable tab strip, keeps the filter choices that the filter dialog
 * hands back, and shows a verification banner or popup based on the carrier status the presenter
 * reports. initView subscribes to bus messages, creates the presenter, binds the views and builds
 * the tabs, and initEvent then wires the throttled filter button. Refreshes reach only the page
 * the ViewPager is showing, and only while this fragment is visible. Hiding the fragment closes
 * that page's loading, while showing it again forces a manual refresh and a new status check. The
 * five filter lists are shared state: they are cleared and refilled in place, and public getters
 * return the same list objects.
 */
package com.renmenex.thor.sourcesupplymodule.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.sourcesupplymodule.R;
import com.renmenex.thor.sourcesupplymodule.contract.SourceSupplyContract;
import com.renmenex.thor.sourcesupplymodule.dialog.DFSourceSupplyListFilter;
import com.renmenex.thor.sourcesupplymodule.presenter.SourceSupplyPresenter;
import com.dordavex.basemodule.adapter.TabPagerAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SourceSupplyMsg;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel;
import com.dordavex.basemodule.router.ReflectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @describe:主页---货源fragment
 */
public class SourceSupplyFragment extends BaseFragment<SourceSupplyPresenter> implements SourceSupplyContract.View {

    private LinearLayout ll_main;
    private SlidingTabLayout mStl;
    private LinearLayout mScreenLl;
    private ViewPager mVp;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index 0 and 1 line up with the pages that initTab adds as newInstance(0) and newInstance(1).
     */
    private final String[] mTitles = {"实时货源", "我的货源"};

    /**
     * Index of the tab whose title is currently enlarged. It starts at 0 to match the 15sp that
     * initTab gives title 0, because onPageSelected shrinks this index back before enlarging the
     * new one.
     */
    private int mSelectTabPosition = 0;
    private LinearLayout ll_tips;
    private ImageView iv_tips;
    private TextView tv_tips;

    /**
     * 筛选条件
     */
    private ArrayList<FilterCommonModel> mStatusList = new ArrayList<>();
    /**
     * These lists are only cleared and refilled, never reassigned, so lists already returned by
     * the getters keep reflecting the current filter.
     */
    private ArrayList<ProvinceCityModel> mAddress1List = new ArrayList<>();
    private ArrayList<ProvinceCityModel> mAddress2List = new ArrayList<>();
    private ArrayList<FilterCommonModel> mNumberList = new ArrayList<>();
    private ArrayList<FilterCommonModel> mTimeList = new ArrayList<>();

    /**
     * Only one popup is tracked; showCommonAuthPopupWindow dismisses a showing one before
     * replacing this reference.
     */
    private CommonAuthPopupWindow commonAuthPopupWindow;


    @Override
    protected int getLayoutId() {
        return R.layout.ssm_f_main;
    }

    @Override
    protected void initView(View view) {

        // Each SourceSupplyMsg on the bus leads to a non-manual refresh of the current page, which
        // refreshAll drops while this fragment is not visible.
        initRxBus();

        // onHiddenChanged uses this presenter to request the carrier status.
        mPresenter = new SourceSupplyPresenter(this);

        ll_main = view.findViewById(R.id.ll_main);
        mStl = view.findViewById(R.id.stl);
        mScreenLl = view.findViewById(R.id.screen_ll);
        mVp = view.findViewById(R.id.vp);
        ll_tips = view.findViewById(R.id.ll_tips);
        iv_tips = view.findViewById(R.id.iv_tips);
        tv_tips = view.findViewById(R.id.tv_tips);

        // initTab must come after the lookups above, since it uses mVp and mStl.
        initTab();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //筛选
        addDisposable(RxView.clicks(mScreenLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // throttleFirst lets at most one click per second through, so quick
                        // repeated taps open a single filter dialog.
                        gotoDFFilter();
                    }
                }));
    }


    private void initRxBus() {
        //收到货源消息后刷新
        addDisposable(RxBus.getInstanceBus().doSubscribe(SourceSupplyMsg.class, new Consumer<SourceSupplyMsg>() {
            @Override
            public void accept(SourceSupplyMsg sourceSupplyMsg) throws Exception {

                refreshAll(false);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }


    private void initTab() {
        // Clearing first keeps the list at exactly two pages if initTab runs again.
        mFragments.clear();
        mFragments.add(SourceSupplyListFragment.newInstance(0));
        mFragments.add(SourceSupplyListFragment.newInstance(1));
        // Pages are nested in this fragment, so they go through the child fragment manager.
        TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        //设置fragment成员
        mVp.setAdapter(mAdapter);
        mStl.setViewPager(mVp);
        //预加载
        mVp.setOffscreenPageLimit(2);
        //默认显示第一个页面为 15sp
        mStl.getTitleView(0).setTextSize(15);

        // With only two pages and an offscreen limit of 2, both pages stay within the limit, so
        // the mFragments entries stay the pages being shown.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Example: moving from tab 0 to tab 1 sets title 0 to 13sp and title 1 to 15sp, then
            // stores 1 as the selected position.
            @Override
            public void onPageSelected(int position) {

                //恢复默认 13sp
                mStl.getTitleView(mSelectTabPosition).setTextSize(13);

                //选中选项卡 15sp
                mStl.getTitleView(position).setTextSize(15);

                // Updated last so the next selection knows which title to shrink.
                mSelectTabPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 跳转到 ---- 条件筛选
     */
    private void gotoDFFilter() {

        // The dialog receives the current selections, and its callback later replaces them.
        DFSourceSupplyListFilter dfSourceSupplyListFilter = DFSourceSupplyListFilter.newInstance(
                mStatusList, mAddress1List, mAddress2List, mNumberList, mTimeList);
        // setCallback is called on the same instance right after show.
        dfSourceSupplyListFilter.show(getChildFragmentManager(), "DFSourceSupplyListFilter");
        dfSourceSupplyListFilter.setCallback(new DFSourceSupplyListFilter.Callback() {
            @Override
            public void callback(ArrayList<FilterCommonModel> statusList, ArrayList<ProvinceCityModel> address1List, ArrayList<ProvinceCityModel> address2List, ArrayList<FilterCommonModel> numberList, ArrayList<FilterCommonModel> timeList) {
                //先全部清空
                initDFFilterList();
                //回传后再加进来
                mStatusList.addAll(statusList);
                // addAll copies the returned entries into the existing lists, keeping their
                // identity for the getters.
                mAddress1List.addAll(address1List);
                mAddress2List.addAll(address2List);
                mNumberList.addAll(numberList);
                mTimeList.addAll(timeList);

                //筛选完成后刷新数据
                refreshAll(false);
            }
        });
    }

    /**
     * 初始化筛选 list
     */
    public void initDFFilterList() {
        // Empties all five filter lists. The dialog callback uses this before refilling them, and
        // it is public so callers can reset the filter.
        mStatusList.clear();
        mAddress1List.clear();
        mAddress2List.clear();
        mNumberList.clear();
        mTimeList.clear();
    }

    /**
     * 关闭子Fragment数据加载
     */
    private void closeChildrenFragment(SourceSupplyListFragment fragment) {
        // Does nothing unless the page is attached and its user-visible hint is set.
        if (fragment.isAdded() && fragment.getUserVisibleHint()) {
            fragment.closeData();
        }
    }

    /**
     * 刷新子Fragment数据
     *
     * @param manual   true:手动刷新   false:非手动刷新
     */
    private void refreshChildrenFragment(SourceSupplyListFragment fragment, boolean manual) {
        // Same guard as closeChildrenFragment: a page that is detached or not hinted visible is
        // not reloaded.
        if (fragment.isAdded() && fragment.getUserVisibleHint()) {
            fragment.refreshData(manual);
        }
    }

    /**
     * 关闭当前子Fragment数据
     */
    private void getChildrenFragmentAndClose() {
        // The ViewPager's current index selects from mFragments, which relies on mFragments
        // holding the pages in adapter order. The cast holds because initTab adds only
        // SourceSupplyListFragment instances.
        int position = mVp.getCurrentItem();
        SourceSupplyListFragment fragment = (SourceSupplyListFragment) mFragments.get(position);
        closeChildrenFragment(fragment);
    }

    /**
     * 刷新当前子Fragment数据
     *
     * @param manual true:手动刷新   false:非手动刷新
     */
    private void getChildrenFragmentAndRefresh(boolean manual) {
        int position = mVp.getCurrentItem();
        SourceSupplyListFragment fragment = (SourceSupplyListFragment) mFragments.get(position);
        refreshChildrenFragment(fragment, manual);
    }

    /**
     * 刷新所有子Fragment数据 --- 目前是仅仅刷新正在展示的Fragment 页面
     *
     * @param manual true:手动刷新   false:非手动刷新
     */
    private void refreshAll(boolean manual) {

        // While hidden or detached, isVisible is false and the refresh is dropped, so bus messages
        // and filter changes at that time do not reload the list. onHiddenChanged forces a manual
        // refresh once the fragment is shown again.
        if (!isVisible()) {
            return;
        }

        getChildrenFragmentAndRefresh(manual);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onHiddenChanged act; the field it sets defaults to false, so hidden changes before
        // onCreate are ignored.
        isInitFragment = true;
        Logger.d("123====", "货源主界面------onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("123====", "货源主界面------onViewCreated");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("123====", "货源主界面------onHiddenChanged=" + hidden);
        // Returns early until onCreate has set the flag, so no page is closed or refreshed and no
        // status is requested before then.
        if (!isInitFragment) {
            Logger.d("123====", "货源主界面------onHiddenChanged=return");
            return;
        }

        // Hiding stops loading on the current page. Showing refreshes it as a manual refresh and
        // asks for the carrier status, whose result arrives in checkCarrierStatusSuccess.
        if (hidden) {    //隐藏  执行关闭操作
            getChildrenFragmentAndClose();
        } else {         //显示  执行刷新操作

            refreshAll(true);

            // Requested each time the fragment is shown, so the banner or popup is re-evaluated
            // every time.
            mPresenter.checkCarrierStatus();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("123====", "货源主界面------onDestroyView");
    }

    /**
     * Declared below its first uses; instance field order does not matter here.
     */
    private boolean isInitFragment = false;

    /**
     * Each getter returns the live field rather than a copy, so callers see later filter changes
     * and can modify the filter state.
     */
    public List<FilterCommonModel> getStatusList() {
        return mStatusList;
    }

    public List<ProvinceCityModel> getAddress1List() {
        return mAddress1List;
    }

    public List<ProvinceCityModel> getAddress2List() {
        return mAddress2List;
    }

    public List<FilterCommonModel> getNumberList() {
        return mNumberList;
    }

    public List<FilterCommonModel> getTimeList() {
        return mTimeList;
    }


    @Override
    public void checkCarrierStatusSuccess(CheckCarrierStatusModel checkCarrierStatusModel) {
        // Branch order matters. For example, auditStatus "1" with authStatus "5" takes the banner
        // branch before the broader "1" and not "6" popup branch. Any authStatus of "6" matches
        // none of these branches and ends in the final else, which hides the banner. With
        // auditStatus "0", authStatus "3" and contactType "2", the code shows a popup with an
        // empty left label.
        if (checkCarrierStatusModel != null) {
            //实名认证审核状态
            String auditStatus = checkCarrierStatusModel.getAuditStatus();
            //认证状态
            String authStatus = checkCarrierStatusModel.getAuthStatus();
            //提示方式   1 顶部提示条；2 弹窗
            String contactType = checkCarrierStatusModel.getContactType();

            //默认隐藏提示
            ll_tips.setVisibility(View.GONE);

            // The banner is hidden before branching so that popup branches and unmatched cases
            // leave no banner from an earlier check.
            if ("3".equals(auditStatus) && !"6".equals(authStatus)) {
                //实名认证   -----未实名认证,弹窗
                showCommonAuthPopupWindow(0,
                        "实名认证",
                        "接单快人一步，从实名认证起步!",
                        "去认证",
                        "再看看");
            } else if ("0".equals(auditStatus) && !"6".equals(authStatus)) {
                //实名认证   -----审核中
                if ("1".equals(contactType)) {
                    // Within these branches, contactType "1" shows the top banner, "2" shows a
                    // popup and any other value keeps the banner hidden.
                    ll_tips.setVisibility(View.VISIBLE);
                    ll_tips.setBackgroundResource(R.drawable.rectangle_f1faf5_24dr);
                    iv_tips.setImageResource(R.drawable.icon_green_tip);
                    tv_tips.setTextColor(Color.parseColor("#5ABC7A"));
                    tv_tips.setText("您的认证资料正在审核中，请耐心等待！");
                } else if ("2".equals(contactType)) {
                    showCommonAuthPopupWindow(0,
                            "实名认证",
                            "您的信息已经提交，正在审核中，审核通过之后即可快速接单，请耐心等待!",
                            "",
                            "我知道了");
                } else {
                    ll_tips.setVisibility(View.GONE);
                }
            } else if ("2".equals(auditStatus) && !"6".equals(authStatus)) {
                //实名认证   -----审核不通过
                if ("1".equals(contactType)) {
                    ll_tips.setVisibility(View.VISIBLE);
                    ll_tips.setBackgroundResource(R.drawable.rectangle_ffebea_24dr);
                    iv_tips.setImageResource(R.drawable.icon_warn_tip);
                    tv_tips.setTextColor(Color.parseColor("#FD6662"));
                    tv_tips.setText("贵司提交信息已被驳回，需要重新审核，请耐心等待！");
                } else if ("2".equals(contactType)) {
                    // Of all the popup calls, only this one passes a head icon; the others pass 0.
                    showCommonAuthPopupWindow(R.drawable.icon_reject,
                            "实名认证",
                            "您的信息已被驳回，为了方便您快速接单，请您重新认证!",
                            "去认证",
                            "再看看");
                } else {
                    ll_tips.setVisibility(View.GONE);
                }

            } else if ("1".equals(auditStatus) && "5".equals(authStatus)) {
                //实名认证   -----审核通过,认证中
                ll_tips.setVisibility(View.VISIBLE);
                // This branch ignores contactType and always shows the banner.
                ll_tips.setBackgroundResource(R.drawable.rectangle_f1faf5_24dr);
                iv_tips.setImageResource(R.drawable.icon_green_tip);
                tv_tips.setTextColor(Color.parseColor("#5ABC7A"));
                tv_tips.setText("贵司信息已经通过审核正在认证，请耐心等待！");
            } else if ("1".equals(auditStatus) && !"6".equals(authStatus)) {
                //实名认证   -----审核通过,未实名认证,弹窗
                showCommonAuthPopupWindow(0,
                        "实名认证",
                        "为防止您的账号功能受限，请前<br/>去“我的资质”中进行实名认证!",
                        "去认证",
                        "再看看");
            } else {
                //其他情况隐藏提示
                ll_tips.setVisibility(View.GONE);
            }

        } else {
            //无状态数据,隐藏提示
            ll_tips.setVisibility(View.GONE);
        }
    }

    /**
     * 认证的弹窗  ---- 公用方法
     */
    private void showCommonAuthPopupWindow(@DrawableRes int headIcon, String title, String commonContent1, String leftText, String rightText) {

        // The status result can arrive after the fragment is hidden, and in that case no popup is
        // shown.
        if (!isVisible()) {
            return;
        }

        // Dismissing the earlier popup keeps repeated status checks from stacking windows.
        if (commonAuthPopupWindow != null && commonAuthPopupWindow.isShowing()) {
            commonAuthPopupWindow.dismiss();
        }
        commonAuthPopupWindow = CommonAuthPopupWindow
                .create(mContext, headIcon, title, commonContent1, leftText, rightText, new CommonAuthPopupWindow.OnSelectListener() {
                    @Override
                    public void onCancel() {
                        commonAuthPopupWindow.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        //去实名认证页面 ---- 我的资质
                        ReflectUtils.startActivityWithName(mContext, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");

                        commonAuthPopupWindow.dismiss();
                    }
                })
                .setAnchorView(ll_main)
                .apply();
        // The popup is anchored to ll_main and centred on it with no offset.
        commonAuthPopupWindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
    }


}
