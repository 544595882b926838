/*
 * Hosts the home screen: a row of tab labels whose visibility follows the user's role, one
 * fragment per tab in fl_content, and a header with title, notice badge, search, query, settings
 * and carrier-upgrade controls. initView finds the views and builds mTabs. initData selects the
 * tab from the intent and subscribes to RxBus messages that rebuild tabs, toggle the pin bar or
 * refresh the unread count, and initEvent wires the clicks. selectTab is the one path that shows
 * fragments: it hides the current one, adds or shows the chosen one by its enum-name tag, then
 * restyles the header. MainPresenter answers through the View callbacks at the end, which fill the
 * notice popup and the badge or handle the carrier check.
 */
package com.dordavex.mainmodule.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordavex.basemodule.adapter.InformAdapter;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.constants.SwitchOrderEnum;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.event.InformMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeClickMsg;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeMsg;
import com.dordavex.basemodule.event.msg.MainIndexChangeEnum;
import com.dordavex.basemodule.event.msg.MainIndexChangeMsg;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.model.NoticeNOReadCountModel;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.app_model.StatisticalHeadModel;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.mainmodule.R;
import com.dordavex.mainmodule.contract.MainContract;
import com.dordavex.mainmodule.dialog.InformPopupWindow;
import com.dordavex.mainmodule.dialog.OrderSwitchPopupWindow;
import com.dordavex.mainmodule.presenter.MainPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：按角色显示 tab（车主：货源/调度/运单/我的；司机：运单/我的），通知公告，调度拼单栏，运单切换
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {

    /**
     * 各 tab 的 Fragment（按类名，模块之间不直接依赖），顺序同 MainIndexEnum
     */
    private static final String[] TAB_FRAGMENTS = {
            "com.renmenex.thor.sourcesupplymodule.view.SourceSupplyFragment",
            "com.renmenex.thor.dispatchmodule.view.DispatchFragment",
            "com.dordavex.orders.view.UnfinishedFragment",
            "com.dordavex.mine.view.MineFragment"
    };

    private TextView tv_title;
    private TextView tv_notice_count;
    private TextView tv_upgrade_carrier;
    private TextView tv_setting;
    private View iv_search;
    private View iv_query;
    private View ll_pin;
    /**
     * Indexed by MainIndexEnum ordinal, in the same order as TAB_FRAGMENTS.
     */
    private TextView[] tabViews;

    /**
     * 当前角色的 tab
     */
    private final List<MainIndexEnum> mTabs = new ArrayList<>();
    /**
     * Set to null by initTabs, so the next selectTab always runs, even for the same tab.
     */
    private MainIndexEnum mCurrentTab;

    private InformPopupWindow informPopupWindow;
    private OrderSwitchPopupWindow orderSwitchPopupWindow;
    private InformAdapter informAdapter;
    private RefreshLayout informRefreshLayout;
    /**
     * Page of the notice popup that was last requested; getNoticeList uses it to choose between
     * replacing and appending.
     */
    private int noticePage = 1;

    private ExitCommonDialog upgradeCarrierDialog;

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }

    @Override
    protected void initView() {
        mPresenter = new MainPresenter(this);
        tv_title = findViewById(R.id.tv_title);
        tv_notice_count = findViewById(R.id.tv_notice_count);
        tv_upgrade_carrier = findViewById(R.id.tv_upgrade_carrier);
        tv_setting = findViewById(R.id.tv_setting);
        iv_search = findViewById(R.id.iv_search);
        iv_query = findViewById(R.id.iv_query);
        ll_pin = findViewById(R.id.ll_pin);
        // The array order must match MainIndexEnum.values(), because initEvent, initTabs and
        // selectTab all index it by ordinal.
        tabViews = new TextView[]{findViewById(R.id.tv_tab_source_supply), findViewById(R.id.tv_tab_dispatch),
                findViewById(R.id.tv_tab_order), findViewById(R.id.tv_tab_mine)};
        // Builds mTabs and the label visibility that selectTab uses when it colours the labels.
        initTabs();
    }

    @Override
    protected void initData() {
        // Index 0 is passed when the intent has no HOME_INDEX extra.
        selectTab(MainIndexEnum.valueOfEnum(getIntent().getIntExtra(ReflectUtils.HOME_INDEX, 0)));

        //成为车主（或车队停用B端）后重建 tab
        addDisposable(RxBus.getInstanceBus().doSubscribe(MainIndexChangeMsg.class, msg -> {
            // Old fragments are removed first because they are tagged by enum name, and selectTab
            // would otherwise reuse them for the new role.
            removeTabFragments();
            initTabs();
            // initTabs has just set mCurrentTab to null, so this selection always commits.
            selectTab(msg.getMainIndexEnum());
        }, throwable -> Logger.e("MainActivity", throwable.toString())));
        //调度拼单时显示 确定/取消
        addDisposable(RxBus.getInstanceBus().doSubscribe(MainADispatchPinChangeMsg.class,
                msg -> ll_pin.setVisibility(msg.isVisibility() ? View.VISIBLE : View.GONE),
                throwable -> Logger.e("MainActivity", throwable.toString())));
        //新消息推送，刷新未读数
        addDisposable(RxBus.getInstanceBus().doSubscribe(InformMsg.class, msg -> mPresenter.getNotReadCount(),
                throwable -> Logger.e("MainActivity", throwable.toString())));
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < tabViews.length; i++) {
            // Binds each label to the enum constant with the same ordinal.
            final MainIndexEnum tab = MainIndexEnum.values()[i];
            tabViews[i].setOnClickListener(v -> selectTab(tab));
        }
        findViewById(R.id.fl_notice).setOnClickListener(v -> showInformPopupWindow());
        tv_title.setOnClickListener(v -> {
            // The title opens the order switch popup only on the ORDER tab, which is also the only
            // tab that shows the arrow icon.
            if (mCurrentTab == MainIndexEnum.ORDER) {
                showOrderSwitchPopupWindow();
            }
        });
        tv_setting.setOnClickListener(v -> ReflectUtils.startActivityWithName(mContext, "com.dordavex.mine.view.SetActivity"));
        //运单、调度的搜索和按时间查询（from：1 调度，2 运单）
        iv_search.setOnClickListener(v -> ReflectUtils.startActivityWithName(mContext, mCurrentTab == MainIndexEnum.ORDER
                ? "com.dordavex.orders.view.search.OrderSearchActivity" : "com.renmenex.thor.dispatchmodule.view.search.DispatchSearchActivity"));
        // Any tab other than ORDER sends from 1; the query icon is visible only on ORDER and
        // DISPATCH, so 1 is sent from the dispatch tab.
        iv_query.setOnClickListener(v -> ReflectUtils.startActivity(mContext, ReflectUtils.getIntent(mContext,
                "com.dordavex.orders.view.OrdersQueryActivity").putExtra("from", mCurrentTab == MainIndexEnum.ORDER ? 2 : 1)));
        // Passes the SOURCE_SUPPLY ordinal as type, so a user who turns out to be a carrier lands
        // on that tab through showCarDialog.
        tv_upgrade_carrier.setOnClickListener(v -> mPresenter.checkCarrierIdentity(MainIndexEnum.SOURCE_SUPPLY.ordinal()));
        // The pin buttons only broadcast the choice over RxBus; nothing here hides the bar.
        findViewById(R.id.tv_pin_cancel).setOnClickListener(v -> RxBus.getInstanceBus().post(new MainADispatchPinChangeClickMsg(false)));
        findViewById(R.id.tv_pin_ensure).setOnClickListener(v -> RxBus.getInstanceBus().post(new MainADispatchPinChangeClickMsg(true)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        if (intent.hasExtra(ReflectUtils.HOME_INDEX)) {
            // Without the extra, the current tab stays as it is.
            selectTab(MainIndexEnum.valueOfEnum(intent.getIntExtra(ReflectUtils.HOME_INDEX, 0)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unread badge every time the screen resumes.
        mPresenter.getNotReadCount();
    }

    /**
     * 当前角色的 tab：MainIndexEnum 中 valueOfEnum(getIndex()) 还是自己的那些
     */
    private void initTabs() {
        mTabs.clear();
        for (MainIndexEnum tab : MainIndexEnum.values()) {
            // A tab belongs to the role when valueOfEnum maps its own index back to itself; a tab
            // that maps elsewhere is hidden.
            boolean has = MainIndexEnum.valueOfEnum(tab.getIndex()) == tab;
            if (has) {
                mTabs.add(tab);
            }
            tabViews[tab.ordinal()].setVisibility(has ? View.VISIBLE : View.GONE);
        }
        UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
        // The upgrade entry shows only for a logged-in user whose role is not "1"; showCarDialog
        // sets role "1" after a positive check.
        tv_upgrade_carrier.setVisibility(user != null && !"1".equals(user.getUserRole()) ? View.VISIBLE : View.GONE);
        // Reset so the following selectTab cannot return early because of the old selection.
        mCurrentTab = null;
    }

    /**
     * 切换 tab：隐藏当前的，显示（首次则添加）选中的
     */
    private void selectTab(MainIndexEnum tab) {
        // 不在当前角色里的 tab 按下标换成当前角色的
        tab = MainIndexEnum.valueOfEnum(tab.getIndex());
        // Compared after the mapping, so a tab that maps to the current one changes nothing.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The current fragment is found by its enum-name tag; if it is missing, there is nothing
        // to hide.
        if (mCurrentTab != null && fm.findFragmentByTag(mCurrentTab.name()) != null) {
            transaction.hide(fm.findFragmentByTag(mCurrentTab.name()));
        }
        Fragment fragment = fm.findFragmentByTag(tab.name());
        if (fragment == null) {
            // A fragment is created only on the first visit; later visits show the tagged instance
            // again, keeping its state.
            fragment = ReflectUtils.getFragment(TAB_FRAGMENTS[tab.ordinal()]);
            // A null fragment leaves the content empty but still marks the tab as current.
            if (fragment != null) {
                transaction.add(R.id.fl_content, fragment, tab.name());
            }
        } else {
            transaction.show(fragment);
        }
        // Committed at once so the next findFragmentByTag sees the change; allowing state loss
        // means a call after onSaveInstanceState does not throw.
        transaction.commitNowAllowingStateLoss();
        mCurrentTab = tab;

        for (MainIndexEnum t : mTabs) {
            // Only the role's tabs are recoloured; hidden labels keep their last colour.
            tabViews[t.ordinal()].setTextColor(getmColor(t == tab ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        // The header title copies the label text of the chosen tab.
        tv_title.setText(tabViews[tab.ordinal()].getText());
        tv_setting.setVisibility(tab == MainIndexEnum.MINE ? View.VISIBLE : View.GONE);
        boolean searchable = tab == MainIndexEnum.ORDER || tab == MainIndexEnum.DISPATCH;
        iv_search.setVisibility(searchable ? View.VISIBLE : View.GONE);
        iv_query.setVisibility(searchable ? View.VISIBLE : View.GONE);
        // Resource id 0 means no drawable, so the down arrow appears only on ORDER.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, tab == MainIndexEnum.ORDER ? R.drawable.main_icon_arrow_down : 0, 0);
    }

    private void removeTabFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (MainIndexEnum tab : MainIndexEnum.values()) {
            Fragment fragment = fm.findFragmentByTag(tab.name());
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Done synchronously so the initTabs and selectTab calls that follow find no old
        // fragments.
        transaction.commitNowAllowingStateLoss();
        // The pin bar is hidden together with the removed fragments.
        ll_pin.setVisibility(View.GONE);
    }

    /**
     * 公告按角色推送
     */
    private String getTags() {
        UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
        return user == null ? "" : user.getUserRole();
    }

    private void showInformPopupWindow() {
        // A new popup is built on each open. The listener keeps the adapter and refresh layout
        // handed to it, so the presenter's results can fill them.
        informPopupWindow = InformPopupWindow.create(this, 1, new InformPopupWindow.OnDialogListener() {
            @Override
            public void noticeReadAll() {
                mPresenter.noticeReadAll(getTags());
            }

            @Override
            public void onRefresh(InformAdapter adapter, RefreshLayout refreshLayout) {
                informAdapter = adapter;
                informRefreshLayout = refreshLayout;
                // A refresh restarts at page 1, which getNoticeList treats as a replace.
                noticePage = 1;
                mPresenter.getNoticeList(noticePage, getTags());
            }

            @Override
            public void onLoadMore(InformAdapter adapter, RefreshLayout refreshLayout) {
                informAdapter = adapter;
                informRefreshLayout = refreshLayout;
                // The page number advances before the request is sent.
                noticePage++;
                mPresenter.getNoticeList(noticePage, getTags());
            }
        }).apply();
        // Drops down directly below the header view.
        informPopupWindow.showAsDropDown(findViewById(R.id.rl_header), 0, 0);
    }

    private void showOrderSwitchPopupWindow() {
        orderSwitchPopupWindow = OrderSwitchPopupWindow.create(this, order -> {
            // The callback dismisses the popup itself; only EXTERNAL_ORDER opens another screen.
            orderSwitchPopupWindow.dismiss();
            if (order == SwitchOrderEnum.EXTERNAL_ORDER) {
                ReflectUtils.startActivityWithName(mContext, "com.dordavex.orders.view.ExternalOrderListActivity");
            }
        }).apply();
        orderSwitchPopupWindow.showAsDropDown(findViewById(R.id.rl_header), 0, 0);
    }

    @Override
    public void refreshNotReadCount(NoticeNOReadCountModel model) {
        int count = 0;
        try {
            // A non-numeric count is logged and treated as 0, which hides the badge.
            count = Integer.parseInt(model.getNotReadCount());
        } catch (NumberFormatException e) {
            Logger.e("MainActivity", e.toString());
        }
        tv_notice_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Capped text: 150 shows as 99+, while 99 shows as 99.
        tv_notice_count.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void noticeReadAll() {
        if (informAdapter != null) {
            for (NoticeModel model : informAdapter.getDatas()) {
                // Marks the loaded rows as read in place instead of reloading the list, then
                // refreshes the count through the presenter.
                model.setIfRead("1");
            }
            informAdapter.notifyDataSetChanged();
        }
        mPresenter.getNotReadCount();
    }

    /**
     * 公告列表：按日期分组，第一页替换，之后追加
     */
    @Override
    public void getNoticeList(PageInfo<NoticeModel> pageInfo) {
        // No adapter means the popup's refresh or load-more has not run yet, so there is no list
        // to fill.
        if (informAdapter == null) {
            return;
        }
        List<NoticeModel> datas = informAdapter.getDatas();
        // Page 1 replaces the list; later pages append to it.
        if (noticePage == 1) {
            datas.clear();
        }
        String group = null;
        // Finds the last date header already in the list, so a page that continues the same day
        // does not add that header again.
        for (int i = datas.size() - 1; i >= 0 && group == null; i--) {
            if (datas.get(i).isGroup()) {
                group = datas.get(i).getGroup();
            }
        }
        if (pageInfo.getList() != null) {
            for (NoticeModel model : pageInfo.getList()) {
                // The day key is the first 10 characters of sendTime; a missing or shorter time
                // falls under one shared blank header.
                String day = TextUtils.isEmpty(model.getSendTime()) || model.getSendTime().length() < 10
                        ? "" : model.getSendTime().substring(0, 10);
                // A header row is inserted each time the day key differs from the previous row's.
                if (!day.equals(group)) {
                    group = day;
                    datas.add(new NoticeModel(day, true));
                }
                datas.add(model);
            }
        }
        informAdapter.notifyDataSetChanged();
        // Load-more is turned off once the result says there is no next page.
        informRefreshLayout.setNoMoreData(!pageInfo.isHasNextPage());
    }

    @Override
    public void refreshStatistical(StatisticalHeadModel model) {
        //首页不显示统计（getStatisticalHead 无请求）
    }

    /**
     * 检查车主身份：已是车主则重建 tab 并打开 type 对应的 tab，否则提示升级车主
     */
    @Override
    public void showCarDialog(CheckCarrierModel model, int type) {
        // Only "1" counts as already being a carrier.
        if ("1".equals(model.getIfCarrier())) {
            QiyaApp.getInstance().getUserManager().updateUserRole("1");
            // type is used as an enum ordinal; the message reaches the subscriber in initData,
            // which rebuilds the tabs and selects that tab.
            RxBus.getInstanceBus().post(new MainIndexChangeMsg(MainIndexChangeEnum.CAR_OWNER, MainIndexEnum.values()[type]));
            return;
        }
        // A new dialog is built each time; confirming dismisses it and asks the presenter to
        // upgrade the user.
        upgradeCarrierDialog = new ExitCommonDialog(mContext);
        upgradeCarrierDialog.setTitle(getString(R.string.main_upgrade_carrier_hint));
        upgradeCarrierDialog.getBt_confirm().setText(R.string.main_upgrade_carrier);
        upgradeCarrierDialog.setOnConfirmListener(v -> {
            upgradeCarrierDialog.dismiss();
            mPresenter.upgradeCarrier();
        });
        upgradeCarrierDialog.show();
    }
}
