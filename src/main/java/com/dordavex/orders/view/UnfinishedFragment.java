/*
 * Hosts six OrderListFragment tabs in a ViewPager driven by a SlidingTabLayout, each tab built
 * from a different status code string. The title at the pager's current position is drawn at 16sp
 * and the rest at 14sp. Totals come from UnfinishPresenter on every resume and whenever an
 * OrdersMsg of certain types arrives on RxBus, and refreshTotal then shows or hides count badges
 * on the second and third tabs. The RxBus subscription lives from initData until onDestroyView.
 */
package com.dordavex.orders.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dordavex.basemodule.adapter.TabPagerAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.event.OrdersMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.UnfinishContract;
import com.dordavex.orders.model.OrderTotalModel;
import com.dordavex.orders.presenter.UnfinishPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class UnfinishedFragment extends BaseFragment<UnfinishPresenter> implements ViewPager.OnPageChangeListener , UnfinishContract.View {

    private Disposable disposable;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private void initFragments() {
        // Clears first so that rebuilding the view does not append a second set; list order fixes
        // tab order, so index 1 is "20000" and index 2 is "40000", the two tabs refreshTotal
        // badges.
        mFragments.clear();
        mFragments.add(OrderListFragment.newInstance("",0));
        mFragments.add(OrderListFragment.newInstance("20000",0));
        mFragments.add(OrderListFragment.newInstance("40000",0));
        mFragments.add(OrderListFragment.newInstance("50000",0));
        mFragments.add(OrderListFragment.newInstance("60000",0));
        mFragments.add(OrderListFragment.newInstance("0",0));
    }

    @Override
    protected void initView(View view) {
        initFragments();
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, getResources().getStringArray(R.array.ordersmodule_tabs)));
        viewPager.addOnPageChangeListener(this);
        tabLayout = view.findViewById(R.id.tab_orders);
        tabLayout.setViewPager(viewPager);
        // Tab 0 starts enlarged because onPageScrolled has not fired yet.
        tabLayout.getTitleView(0).setTextSize(16f);
        // A limit of 6 keeps all six pages alive while they are off screen.
        viewPager.setOffscreenPageLimit(6);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ordersmodule_unfinished_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // onResume calls mPresenter, so it depends on the presenter having been set here.
        mPresenter = new UnfinishPresenter(this);
        disposable = RxBus.getInstanceBus().doSubscribe(OrdersMsg.class,
            msg ->  {
                String type = msg.getType();
                // Only these four types trigger a reload of totals; any other type is ignored.
                if ("refreshTag".equals(type)
                    || "101".equals(type)
                    || "102".equals(type)
                    || "104".equals(type)) {
                    mPresenter.getTotal();
                }
            }, e -> Logger.e(e.toString()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null){
            disposable.dispose();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each scroll event resizes every title: the one at position gets 16sp and all others get
        // 14sp.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                tabLayout.getTitleView(i).setTextSize(16f);
            } else {
                tabLayout.getTitleView(i).setTextSize(14f);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getTotal();
    }

    @Override
    public void refreshTotal(OrderTotalModel model) {
        int waitStartCount = model.getWaitLoadCount();
        int waitStopCount = model.getWaitUnloadCount();
        // A count of 3 shows a badge reading 3 on tab 1, and zero or less hides it; the margin
        // call positions the shown badge.
        if (waitStartCount > 0) {
            tabLayout.showMsg(1, waitStartCount);
            tabLayout.setMsgMargin(1, 0, 9);
        } else {
            tabLayout.hideMsg(1);
        }
        if (waitStopCount > 0) {
            tabLayout.showMsg(2, waitStopCount);
            tabLayout.setMsgMargin(2, 0, 9);
        } else {
            tabLayout.hideMsg(2);
        }
    }
}
