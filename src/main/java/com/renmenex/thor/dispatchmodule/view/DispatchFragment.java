/*
 * Shows a six-tab pager of DispatchListFragment children, each built with its own integer
 * argument, plus a draggable button that turns on pin mode in the child currently on screen. RxBus
 * messages for a full refresh, a badge-count reload, a jump to a tab, and pin confirm or cancel
 * are all routed to the child the ViewPager is showing. Badge counts are fetched through the
 * presenter only for users whose role is "1", and the presenter returns them through
 * updateTabMsgNum. Hiding or showing this fragment closes or refreshes the current child and posts
 * MainADispatchPinChangeMsg with the pin state.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.contract.DispatchContract;
import com.renmenex.thor.dispatchmodule.presenter.DispatchPresenter;
import com.dordavex.basemodule.adapter.TabPagerAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.DispatchFragmentEnumMsg;
import com.dordavex.basemodule.event.msg.DispatchMsg;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeClickMsg;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeMsg;
import com.dordavex.basemodule.model.DispatchListCountModel;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.utils.kotlin.StringEKt;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.dordavex.basemodule.widget.DragFloatingActionButton;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 调度列表
 */
public class DispatchFragment extends BaseFragment<DispatchContract.Presenter> implements DispatchContract.View {
    private SlidingTabLayout mStl;
    private ViewPager mVp;
    private DragFloatingActionButton dfb;

    /**
     * Filled by initTab in the same order as mTitles, because the adapter pairs a page and its
     * title by index; getNowChildrenFragment and onPageSelected index into this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index 1 and index 3 get badges in updateTabMsgNum, and index 4 is the tab
     * GOTO_ALREADY_EVALUATE jumps to, so reordering these titles means updating those numbers too.
     */
    private final String[] mTitles = {
            "全部", "待调度", "调度完成", "待评价", "已评价", "已取消"
    };

    /**
     * 被选中的Tab的位置
     */
    private int mSelectTabPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dm_f_dispatch;
    }

    @Override
    protected void initData() {
        super.initData();

        // Loads the tab badge counts as soon as the base class sets up data.
        netDispatchListCount();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        dfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null only while mVp has not been bound, so a click before initView does
                // nothing.
                DispatchListFragment fragment = getNowChildrenFragment();
                if (fragment == null) {
                    return;
                }

                fragment.enablePin();

            }
        });
    }

    @Override
    protected void initView(View view) {
        // The presenter is assigned here, and netDispatchListCount dereferences mPresenter without
        // a null check.
        mPresenter = new DispatchPresenter(this);

        mStl = (SlidingTabLayout) view.findViewById(R.id.stl);
        mVp = (ViewPager) view.findViewById(R.id.vp);

        dfb = (DragFloatingActionButton) view.findViewById(R.id.dfb);

        // initTab and initRxBus both use mStl and mVp, so the views must be looked up first.
        initTab();

        initRxBus();
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // Clearing first keeps a repeated initView from stacking a second set of children behind
        // the adapter.
        mFragments.clear();
        // The integer passed to each child is only forwarded; list position, not this value,
        // decides which title the page gets.
        mFragments.add(DispatchListFragment.newInstance(50000));
        mFragments.add(DispatchListFragment.newInstance(2000));
        mFragments.add(DispatchListFragment.newInstance(3000));

        mFragments.add(DispatchListFragment.newInstance(2));
        mFragments.add(DispatchListFragment.newInstance(3));
        mFragments.add(DispatchListFragment.newInstance(1));

        TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mVp.setAdapter(mAdapter);
        mStl.setViewPager(mVp);
        // With a limit equal to the page count, ViewPager keeps every page alive instead of
        // destroying distant ones.
        mVp.setOffscreenPageLimit(mTitles.length);
        // Tab 0 starts enlarged to match the initial mSelectTabPosition of 0.
        mStl.getTitleView(0).setTextSize(15);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shrinks the old title before enlarging the new one; moving from 0 to 2 sets
                // title 0 to 13, title 2 to 15, then records 2.
                mStl.getTitleView(mSelectTabPosition).setTextSize(13);

                mStl.getTitleView(position).setTextSize(15);
                mSelectTabPosition = position;

                // Only the first two tabs offer the button, and only while that child is not
                // already in pin mode; every other tab hides it.
                if (position == 0 || position == 1) {
                    DispatchListFragment fragment = (DispatchListFragment) mFragments.get(position);
                    setDragButtonVisible(!fragment.getIsClickPin());
                } else {
                    setDragButtonVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initRxBus() {
        // Each subscription is passed to addDisposable; enum values other than the three cases are
        // ignored.
        addDisposable(RxBus.getInstanceBus().doSubscribe(DispatchFragmentEnumMsg.class, new Consumer<DispatchFragmentEnumMsg>() {
            @Override
            public void accept(DispatchFragmentEnumMsg statusEnumEntity) throws Exception {
                switch (statusEnumEntity) {
                    case ALL:
                        refreshAll();
                        break;
                    case TITLE:
                        netDispatchListCount();
                        break;
                    case GOTO_ALREADY_EVALUATE:
                        // Selecting tab 4 through the tab layout also fires onPageSelected, which
                        // updates title sizes and hides the button.
                        mStl.setCurrentTab(4);
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e("123===", "调度界面,本地更新==" + throwable.getMessage());
            }
        }));

        addDisposable(RxBus.getInstanceBus().doSubscribe(DispatchMsg.class, new Consumer<DispatchMsg>() {
            @Override
            public void accept(DispatchMsg dispatchMsg) throws Exception {
                refreshAll();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e("123===", "调度界面,receiver==" + throwable.getMessage());
            }
        }));

        addDisposable(RxBus.getInstanceBus().doSubscribe(MainADispatchPinChangeClickMsg.class, new Consumer<MainADispatchPinChangeClickMsg>() {
            @Override
            public void accept(MainADispatchPinChangeClickMsg msg) throws Exception {
                // Pin messages can arrive while this fragment is detached, and touching children
                // then would act on a dead view tree.
                if (!isAdded()) {
                    return;
                }
                DispatchListFragment fragment = getNowChildrenFragment();
                if (fragment == null) {
                    return;
                }

                if (msg.isClickEnsure()) {
                    // 拼单确定
                    fragment.dispatchSelectedOrders();
                } else {
                    // 拼单取消
                    fragment.disablePin();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e("123===", "调度界面,拼==" + throwable.getMessage());
            }
        }));

    }

    private void netDispatchListCount() {
        UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
        if (user == null) {
            return;
        }

        // Comparing from the literal side gives false instead of throwing when the role is null.
        boolean isDispatchPermission = "1".equals(user.getUserRole());
        if (isDispatchPermission) {
            mPresenter.netDispatchListCount();
        }
    }

    /**
     * 全部刷新
     */
    private void refreshAll() {
        // A refresh while hidden is dropped; showing the fragment again refreshes the current
        // child through onHiddenChanged.
        if (!isVisible()) {
            return;
        }

        getChildrenFragmentAndRefresh();
    }

    /**
     * 获取当前所嵌套的fragment
     */
    private DispatchListFragment getNowChildrenFragment() {
        if (mVp == null) {
            return null;
        }
        int currItem = mVp.getCurrentItem();
        // The cast holds because initTab adds only DispatchListFragment instances.
        DispatchListFragment fragment = (DispatchListFragment) mFragments.get(currItem);
        return fragment;
    }

    /**
     * 获取当前的Fragment并关闭
     */
    private void getChildrenFragmentAndClose() {
        closeChildrenFragment(getNowChildrenFragment());
    }

    /**
     * 获取当前的Fragment并刷新
     */
    private void getChildrenFragmentAndRefresh() {
        refreshChildrenFragment(getNowChildrenFragment());
    }

    /**
     * 关闭子Fragment
     */
    private void closeChildrenFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // A child that is not attached or not marked user-visible is left alone.
        if (fragment.isAdded() && fragment.getUserVisibleHint() && fragment instanceof DispatchListFragment) {
            ((DispatchListFragment) fragment).closeData();
        }
    }

    /**
     * 刷新子Fragment
     */
    private void refreshChildrenFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Same guard as closing, so only an attached, user-visible list reloads.
        if (fragment.isAdded() && fragment.getUserVisibleHint() && fragment instanceof DispatchListFragment) {
            ((DispatchListFragment) fragment).refreshData();
        }
    }

    //更新Tab未处理消息数
    private void refreshTabMsgNum(int position, int num) {
        // A count of zero removes the badge rather than showing 0; any other value shows the
        // number with a fixed 15 by 9 margin.
        if (num == 0) {
            mStl.hideMsg(position);
        } else {
            mStl.showMsg(position, num);

            mStl.setMsgMargin(position, 15, 9);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // If there is no current child, nothing is closed or refreshed and no pin message is
        // posted.
        DispatchListFragment fragment = getNowChildrenFragment();
        if (fragment == null) {
            return;
        }

        if (hidden) {
            // 隐藏界面
            getChildrenFragmentAndClose();
            // While hidden, the pin state is always reported as off, so listeners drop any pin UI.
            RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(false));
        } else {
            //显示界面
            getChildrenFragmentAndRefresh();

            // On showing again, the child's own pin flag is reported, restoring pin UI if it was
            // active.
            RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(fragment.getIsClickPin()));
        }
    }

    @Override
    public void updateTabMsgNum(DispatchListCountModel model) {
        // 待调度
        refreshTabMsgNum(1, StringEKt.parseInt(model.getWaitDispatchCount()));

        // 待评价
        refreshTabMsgNum(3, StringEKt.parseInt(model.getWaitEvaluateCount()));
    }

    protected void setDragButtonVisible(boolean visible) {
        // May be called before initView has found the button, for example from onPageSelected
        // setup, so a null view is skipped.
        if (dfb == null) {
            return;
        }
        if (visible) {
            ViewEKt.setNewVisibility(dfb, View.VISIBLE);
        } else {
            ViewEKt.setNewVisibility(dfb, View.GONE);
        }
    }
}
