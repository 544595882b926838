/*
 * Shows a pageable list of bidding enquiries in one of two modes, real-time or "my", picked by the
 * "from" argument. A pull-to-refresh or load-more gesture calls netListMethod, which sends the
 * page number, the mode and the parent fragment's filter lists to the presenter. The presenter
 * answers in refreshItem, which fills mList, the list the adapter binds from. A callback on the
 * shared CountDownUtil ticker then redraws the status text of visible status 10 and 20 rows
 * through payload binds. In the "my" mode it also counts down a hint bar that links to route
 * settings. initView must run before initData, and the fragment's visibility starts or stops
 * loading.
 */
package com.renmenex.thor.sourcesupplymodule.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.sourcesupplymodule.R;
import com.renmenex.thor.sourcesupplymodule.contract.SourceSupplyListContract;
import com.renmenex.thor.sourcesupplymodule.presenter.SourceSupplyListPresenter;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.model.BiddingEnquiryListModel;
import com.dordavex.basemodule.model.BiddingEnquiryModel;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.CountDownUtil;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.utils.kotlin.TextViewEKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 货源列表
 */

public class SourceSupplyListFragment extends BaseFragment<SourceSupplyListPresenter> implements SourceSupplyListContract.View {
    /**
     * Restricts "from" values to the two constants below; with SOURCE retention it is only a lint
     * check and does not exist at runtime.
     */
    @Documented
    @IntDef({REAL_TIME, MY_SOURCE_SUPPLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    /**
     * 实时货源
     */
    public static final int REAL_TIME = 0;

    /**
     * 我的货源
     */
    public static final int MY_SOURCE_SUPPLY = 1;

    /**
     * Number of ticker callbacks the "my" hint bar stays visible after
     * initShowMyHintCountDownStyle resets the counter.
     */
    private static final int MY_HINT_COUNT_DOWN_TIME = 60;

    private RecyclerView mRv;
    private LinearLayoutManager mLlm;
    private SmartRefreshLayout mSrl;
    private CommonAdapter mAdapter;
    /**
     * Copied from each response's isLastPage; while true, load-more finishes with no more data and
     * sends no request.
     */
    private boolean mLastPage = false;

    /**
     * One-based page number: reset to 1 on refresh, increased before a load-more request and
     * decreased again in refreshItem if that load fails.
     */
    private int mCurrentPage = 1;
    /**
     * This same list instance is handed to the adapter, so refreshItem changes it in place and
     * then must notify the adapter.
     */
    private List<BiddingEnquiryModel> mList = new ArrayList<>();
    /**
     * The stub is inflated only in initShowMyHintCountDownStyle, and the two fields below stay
     * null until the first inflation.
     */
    private ViewStub mMySourceSupplyHintVs;
    private LinearLayout mMySourceSupplyHintLl;
    private TextView mMySourceSupplyHintTv;

    /**
     * Either REAL_TIME or MY_SOURCE_SUPPLY; it is also sent to the server as from + 1.
     */
    private int mFrom;
    /**
     * Remaining ticks for the hint bar; -1 means the countdown has run out and further ticks do
     * nothing.
     */
    private int mShowMyHintCountDownTime = MY_HINT_COUNT_DOWN_TIME;
    private CountDownUtil.Callback mCountDownCallback;
    /**
     * Set in initView so that setUserVisibleHint ignores visibility changes that arrive before the
     * views and presenter exist.
     */
    private boolean isInitOnCreateView = false;

    /**
     * The only supported way to create this fragment, because initBundle throws when arguments are
     * missing.
     */
    public static SourceSupplyListFragment newInstance(int from) {
        SourceSupplyListFragment fragment = new SourceSupplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 计算我的货源提示的显示倒计时
     */
    private void calculateMySourceSupplyCountDown() {
        // From a reset value of 60, the ticks see 60 down to 1 and only decrement. On the tick
        // that sees 0 the bar is hidden and the counter drops to -1, after which the method
        // returns early.
        if (MY_SOURCE_SUPPLY != mFrom) {
            return;
        }
        if (mShowMyHintCountDownTime < 0) {
            return;
        }
        if (0 == mShowMyHintCountDownTime) {
            ViewUtils.setVisibility(mMySourceSupplyHintLl, View.GONE);
        }
        mShowMyHintCountDownTime--;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ssm_f_real_time_list;
    }

    @Override
    protected void initView(View view) {
        // Must run first so that mFrom is known before the list and its listeners are set up.
        initBundle();

        isInitOnCreateView = true;
        // The presenter is created here, so netListMethod and closeData check it for null when
        // called earlier.
        mPresenter = new SourceSupplyListPresenter(this);

        mRv = view.findViewById(R.id.rv);
        mMySourceSupplyHintVs = view.findViewById(R.id.my_hint_vs);
        mSrl = view.findViewById(R.id.srl);

        initRv();
    }

    private void initBundle() {
        Bundle argument = getArguments();
        if (null == argument) {
            throw new IllegalArgumentException("请调用newInstance方法或传递正确的传参！");
        }
        mFrom = argument.getInt("from", REAL_TIME);
    }

    private void initCountDown() {
        // Registers at most one callback with the shared ticker; onDetach removes it and clears
        // the field so it can be registered again.
        if (null == mCountDownCallback) {
            mCountDownCallback = new CountDownUtil.Callback() {
                @Override
                public void callback(long time) {
                    // Skips the work while the fragment is not attached, hidden, or not the
                    // visible page.
                    if (!isAdded() || !isVisible() || !getUserVisibleHint()) {
                        return;
                    }

                    calculateMySourceSupplyCountDown();

                    if (mList.isEmpty()) {
                        return;
                    }
                    // Updates only a window from two rows above the first visible row to two rows
                    // below the last. For example, with first 3, last 7 and 20 items, it checks
                    // rows 1 to 9. The size check inside the loop stops at the end of the list.
                    int min = mLlm.findFirstVisibleItemPosition();
                    if (min == -1) {
                        return;
                    }
                    min -= 2;
                    if (min < 0) {
                        min = 0;
                    }
                    int max = mLlm.findLastVisibleItemPosition();
                    max += 2;
                    if (max > mList.size()) {
                        max = mList.size() - 1;
                    }
                    for (int i = min; i < max + 1; i++) {
                        if (mList.size() <= i) {
                            return;
                        }
                        BiddingEnquiryModel model = mList.get(i);
                        if (model.getDemandEnquiryStatus().equals("10") || model.getDemandEnquiryStatus().equals("20")) {
                            // Passing a non-null payload makes the adapter call the payload
                            // convert overload, which rewrites only the status text.
                            mAdapter.notifyItemChanged(i, i);
                        }
                    }
                }
            };
            CountDownUtil.getInstance().add(mCountDownCallback);
        }
    }

    private void initRv() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(RecyclerView.VERTICAL);
        mRv.setLayoutManager(mLlm);

        // Blocks touches on the list while a refresh or load-more is running.
        mSrl.setDisableContentWhenRefresh(true);
        mSrl.setDisableContentWhenLoading(true);

        mSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.d("123====", "刷新货源列表数据----" + mFrom);
                // A pull-to-refresh always reloads from page 1 and shows the loading indicator.
                mCurrentPage = 1;
                netListMethod(mCurrentPage, mFrom, true);
            }
        });

        mSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mLastPage) {
                    mSrl.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Pre-increments the page; refreshItem rolls it back if this request fails.
                netListMethod(++mCurrentPage, mFrom, false);
            }
        });

        mAdapter = new CommonAdapter<BiddingEnquiryModel>(mContext, R.layout.ssm_item_source_supply_list, mList) {

            // For order mode "3" the remaining time is quoteCountDown minus the ticks elapsed
            // since the row arrived. For example, "300" with initTime 1000 and a current count of
            // 1125 leaves 175, shown as "02:55". A negative result marks the row status 40 and
            // starts a full list refresh. An unparseable value counts as 0.
            private String get10TimeStr(CustomViewHolder holder, BiddingEnquiryModel model) {
                if (model.getOrderMode().equals("3")) {
                    long time;
                    try {
                        time = Long.valueOf(model.getQuoteCountDown());
                    } catch (NumberFormatException e) {
                        Logger.w("123===", "货源列表数字转换异常：" + e.getMessage());
                        time = 0;
                    }
                    long currentCount = CountDownUtil.getInstance().getCurrentCount();
                    time -= currentCount - model.getInitTime();
                    if (time < 0) {
                        model.setDemandEnquiryStatus("40");
                        ImageView timeIv = holder.getView(R.id.time_iv);
                        TextView statusTv = holder.getView(R.id.status_tv);
                        timeIv.setSelected(false);
                        statusTv.setSelected(false);
                        refreshData(false);
                        return "已结束";
                    }
                    long min = time / 60;
                    long second = time % 60;
                    return String.format(Locale.CHINA, "待抢单(倒计时 %02d:%02d)", min, second);
                } else {
                    return "待抢单";
                }
            }

            // For order mode "3" the elapsed bidding time is quotedCountTime plus the ticks
            // elapsed since the row arrived. It is compared with quoteEndCountDown, which falls
            // back to 1800 when empty or unparseable. Going past that limit marks the row status
            // 40 and refreshes the list; otherwise, for example, 125 is shown as "02:05".
            private String get20TimeStr(CustomViewHolder holder, BiddingEnquiryModel model) {
                if (model.getOrderMode().equals("3")) {
                    long time;
                    try {
                        time = Long.valueOf(model.getQuotedCountTime());
                    } catch (NumberFormatException e) {
                        time = 0;
                        Logger.w("123===", "货源列表数字转换异常：" + e.getMessage());
                    }
                    long currentCount = CountDownUtil.getInstance().getCurrentCount();
                    time += currentCount - model.getInitTime();
                    //竞价时间超过结束时间时，在这里把状态改为已结束并刷新列表
                    String quoteEndCountTime = model.getQuoteEndCountDown();
                    if (TextUtils.isEmpty(quoteEndCountTime)) {
                        quoteEndCountTime = "1800";
                    }
                    long endCountTime;
                    try {
                        endCountTime = Long.parseLong(quoteEndCountTime);
                    } catch (NumberFormatException e) {
                        endCountTime = 1800;
                        Logger.w("123===", "货源列表数字转换异常：" + e.getMessage());
                    }
                    if (time > endCountTime) {
                        model.setDemandEnquiryStatus("40");
                        ImageView timeIv = holder.getView(R.id.time_iv);
                        TextView statusTv = holder.getView(R.id.status_tv);
                        timeIv.setSelected(false);
                        statusTv.setSelected(false);
                        refreshData(false);
                        return "已结束";
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINA);
                    return "竞价中(已竞价 " + sdf.format(new Date(time * 1000)) + ")";
                } else {
                    return "竞价中";
                }
            }

            // Full bind: it sets the highlight state, the status text for each status code, the
            // publish time, both addresses, the amount and the click target.
            @Override
            public void convert(CustomViewHolder holder, BiddingEnquiryModel model, int position) {
                ImageView timeIv = holder.getView(R.id.time_iv);
                TextView statusTv = holder.getView(R.id.status_tv);
                TextView timeTv = holder.getView(R.id.time_tv);
                TextView address1Tv = holder.getView(R.id.address_1_tv);
                TextView address2Tv = holder.getView(R.id.address_2_tv);
                TextView numberTv = holder.getView(R.id.number_tv);

                // Active states 10 and 20 and success state 60 use the selected (highlighted) look
                // for the icon and status text.
                if ("10".equals(model.getDemandEnquiryStatus())
                        || "20".equals(model.getDemandEnquiryStatus())
                        || "60".equals(model.getDemandEnquiryStatus())) {
                    timeIv.setSelected(true);
                    statusTv.setSelected(true);
                } else {
                    timeIv.setSelected(false);
                    statusTv.setSelected(false);
                }

                // Status codes are compared as strings, and any code not listed here leaves the
                // status text empty.
                if ("1".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText("已取消");
                } else if ("10".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText(get10TimeStr(holder, model));
                } else if ("20".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText(get20TimeStr(holder, model));
                } else if ("30".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText("已拒单");
                } else if ("40".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText("已结束");
                } else if ("50".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText("竞价失败");
                } else if ("60".equals(model.getDemandEnquiryStatus())) {
                    statusTv.setText("竞价成功");
                } else {
                    statusTv.setText("");
                }

                timeTv.setText(model.getPublishTime());
                address1Tv.setText(model.getLoadDetailAddress());
                address2Tv.setText(model.getUnloadDetailAddress());
                //完整显示装卸货地址
                address1Tv.setTextSize(14);
                address2Tv.setTextSize(14);
                TextViewEKt.setShowAllText(address1Tv);
                TextViewEKt.setShowAllText(address2Tv);
                numberTv.setText(model.getGoodsAmount());

                // Status 60 rows open the dispatch detail screen by class name with
                // getDemandOrderId. All others open SourceDetailActivity with getDemandEnquiryId.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //竞价成功的 点击到配车详情
                        if ("60".equals(model.getDemandEnquiryStatus())) {
                            Intent provideDetailActivity = ReflectUtils.getIntent(mContext, "com.renmenex.thor.dispatchmodule.view.DispatchDetailActivity");
                            provideDetailActivity.putExtra("id", model.getDemandOrderId());
                            ReflectUtils.startActivity(mContext, provideDetailActivity);
                        } else {
                            navigationTo(new Intent(mContext, SourceDetailActivity.class)
                                    .putExtra("id", model.getDemandEnquiryId()));
                        }
                    }
                });
            }

            // Partial bind used by the ticker: only the countdown text of status 10 and 20 rows is
            // rewritten, and other views keep their last full bind.
            @Override
            public void convert(CustomViewHolder holder, BiddingEnquiryModel item, int position, List<Object> payloads) {
                TextView statusTv = holder.getView(R.id.status_tv);

                if ("10".equals(item.getDemandEnquiryStatus())) {
                    statusTv.setText(get10TimeStr(holder, item));
                } else if ("20".equals(item.getDemandEnquiryStatus())) {
                    statusTv.setText(get20TimeStr(holder, item));
                }
            }
        };
        mRv.setAdapter(mAdapter);
    }

    /**
     * Resets the hint countdown and shows the hint bar. The first call inflates the stub, then
     * builds the text and click handler once.
     */
    private void initShowMyHintCountDownStyle() {
        mShowMyHintCountDownTime = MY_HINT_COUNT_DOWN_TIME;
        // Making a ViewStub visible inflates its layout the first time.
        ViewUtils.setVisibility(mMySourceSupplyHintVs, View.VISIBLE);

        // On later calls the bar is already inflated and is just shown again.
        if (null != mMySourceSupplyHintLl) {
            ViewUtils.setVisibility(mMySourceSupplyHintLl, View.VISIBLE);
        }

        View view = getView();
        if (null == view) {
            return;
        }
        // Runs once per inflation; the views are looked up from the root because the stub has been
        // replaced by its layout.
        if (null == mMySourceSupplyHintLl) {
            mMySourceSupplyHintLl = view.findViewById(R.id.my_source_supply_hint_ll);
            mMySourceSupplyHintTv = view.findViewById(R.id.my_source_supply_hint_tv);
            int hColor = Color.parseColor("#666666");
            int nColor = Color.parseColor("#638EE7");
            SpannableStringBuilder ssb = new SpannableStringBuilder("请设置自己关注的线路，以便收到更多货源信息!\n");
            // The grey span covers the prompt and its trailing newline; the blue span below covers
            // only the last three appended characters.
            ssb.setSpan(new ForegroundColorSpan(hColor), 0, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            String nStr = "去设置";
            ssb.append(nStr);
            ssb.setSpan(new ForegroundColorSpan(nColor), ssb.length() - nStr.length(), ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            mMySourceSupplyHintTv.setText(ssb);

            mMySourceSupplyHintLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == mContext) {
                        return;
                    }
                    ReflectUtils.startActivityWithName(mContext, "com.dordavex.mine.view.MyLinesActivity");
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initCountDown();
        if (REAL_TIME == mFrom) {
            refreshData(false);
        }
    }

    /**
     * Filter lists come from the parent SourceSupplyFragment when there is one and are null
     * otherwise.
     */
    private void netListMethod(int page, int from, boolean showLoading) {
        if (null == mPresenter) {
            return;
        }

        List<FilterCommonModel> statusList = null;
        List<ProvinceCityModel> address1List = null;
        List<ProvinceCityModel> address2List = null;
        List<FilterCommonModel> numberList = null;
        List<FilterCommonModel> timeList = null;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SourceSupplyFragment) {
            SourceSupplyFragment sourceSupplyFragment = (SourceSupplyFragment) parentFragment;
            statusList = sourceSupplyFragment.getStatusList();
            address1List = sourceSupplyFragment.getAddress1List();
            address2List = sourceSupplyFragment.getAddress2List();
            numberList = sourceSupplyFragment.getNumberList();
            timeList = sourceSupplyFragment.getTimeList();
        }

        // The mode is shifted by one for the request, so REAL_TIME sends 1 and MY_SOURCE_SUPPLY
        // sends 2.
        mPresenter.netList(page, from + 1, showLoading, statusList, address1List, address2List, numberList, timeList);
    }

    @Override
    public void onDetach() {
        if (null != mCountDownCallback) {
            CountDownUtil.getInstance().remove(mCountDownCallback);
            mCountDownCallback = null;
        }
        super.onDetach();
        closeData();
    }

    /**
     * Does nothing before the view exists. It otherwise closes the refresh header or footer and
     * asks the presenter to dispose of pending requests.
     */
    public void closeData() {
        if (null == mSrl) {
            return;
        }
        mSrl.closeHeaderOrFooter();

        if (null != mPresenter) {
            mPresenter.disposableNet();
        }
    }

    /**
     * With showHintCountDown true it resets the parent's filter lists and, in the "my" mode,
     * restarts the hint bar. autoRefresh then triggers the refresh listener, which loads page 1.
     */
    public void refreshData(boolean showHintCountDown) {
        if (showHintCountDown) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof SourceSupplyFragment) {
                ((SourceSupplyFragment) parentFragment).initDFFilterList();
            }
            if (MY_SOURCE_SUPPLY == mFrom) {
                initShowMyHintCountDownStyle();
            }
        }

        if (null == mSrl) {
            return;
        }
        mSrl.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isInitOnCreateView) {
            return;
        }
        Logger.d("123====", "货源子界面界面------" + isVisibleToUser + "---" + mFrom);
        if (isVisibleToUser) {
            refreshData(true);
        } else {
            closeData();
        }
    }

    @Override
    public void refreshItem(BiddingEnquiryListModel bel, boolean success, boolean isRefresh) {
        if (isRefresh) {
            mSrl.finishRefresh(success);
        } else {
            mSrl.finishLoadMore(success);
            if (!success) {
                mCurrentPage--;
            }
        }
        if (null == bel) {
            return;
        }
        // The first page replaces the list. For a later page, start is the old size, so 20 old
        // rows plus 20 new ones insert the range from 20 to 39. A later page with no rows leaves
        // start at 0 and redraws everything.
        List<BiddingEnquiryModel> elements = bel.getList();
        int start = 0;
        if (bel.isFirstPage()) {
            mList.clear();
        }
        if (null != elements && !elements.isEmpty()) {
            if (!bel.isFirstPage()) {
                start = mList.size();
            }
            for (BiddingEnquiryModel element : elements) {
                // Each row records the ticker count at arrival, and the countdown text subtracts
                // it from the current count.
                element.setInitTime(CountDownUtil.getInstance().getCurrentCount());
            }
            mList.addAll(elements);
        }
        mLastPage = bel.isLastPage();
        if (mLastPage) {
            // Load-more is turned off on the last page and turned back on when a later response is
            // not the last page.
            mSrl.setEnableLoadMore(false);
        } else {
            mSrl.setEnableLoadMore(true);
        }

        if (0 == start) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRangeInserted(start, mList.size() - start);
        }
    }
}
