/*
 * Shows a paged list of dispatch orders in a pull-to-refresh RecyclerView and opens
 * DispatchCarActivity for one order or for several selected orders. The "from" value passed to
 * newInstance picks the variant. It decides whether the first page loads in initData, how statuses
 * are rewritten, and whether multi-select uses this fragment's bottom bar (50001–50004) or the
 * parent DispatchFragment. Loading runs refreshData, which stores the search code, then
 * autoRefresh, onRefresh or onLoadMore, the presenter's netList, and finally refreshItem, which
 * merges results into mList, the list the adapter shares. Multi-select state in isClickPin is
 * synced with other screens over RxBus, and a successful return from a started screen turns it off
 * and reloads.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.adapter.DispatchListAdapter;
import com.renmenex.thor.dispatchmodule.contract.DispatchListContract;
import com.renmenex.thor.dispatchmodule.presenter.DispatchListPresenter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.ContractPreviewDetailEnum;
import com.dordavex.basemodule.dialog.DFIosStyleHint;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.DispatchFragmentEnumMsg;
import com.dordavex.basemodule.event.msg.DispatchPinChangeClickMsg;
import com.dordavex.basemodule.event.msg.DispatchPinChangeMsg;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeMsg;
import com.dordavex.basemodule.model.DispatchListModel;
import com.dordavex.basemodule.model.DispatchModel;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 调度单列表
 */
public class DispatchListFragment extends BaseFragment<DispatchListPresenter> implements
        DispatchListContract.View {
    /**
     * Shared by the DispatchCarActivity and ContractPreviewDetailActivity launches, so
     * onActivityResult handles a successful result from either one the same way.
     */
    private static final int REQUEST_CODE = 867;
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;
    private LinearLayout mDispatchLl;
    private TextView mDispatchCancelTv;
    private TextView mDispatchEnsureTv;

    /**
     * List variant read from the arguments in initBundle. It controls the switches in initRxBus,
     * clickPin, initData, onHiddenChanged, refreshItem, onActivityResult and setUserVisibleHint.
     */
    private int mFrom = 0;

    private String mStartTime;//	查询开始时间
    private String mEndTime;//	查询结束时间

    /**
     * 标记调用了setUserVisibleHint()方法，但是尚未调用onCreateView()方法
     * 默认开启的Fragment，正确的调用顺序是：
     * 1、startFragment
     * 2、setUser(true)
     * 3、onCreateView
     * 而当前类默认调用顺序是：
     * 1、startFragment
     * 2、onCreateView
     * 3、setUser(true)
     * 根据标志位，可以保证第三步是一定在onCreateView之后调用的
     */
    private boolean isInitOnCreateView = false;

    private LinearLayoutManager mLlm;
    private DispatchListAdapter mAdapter;
    /**
     * One-based page index. onLoadMore increments it before requesting, and refreshItem decrements
     * it again when the load-more request fails.
     */
    private int mCurrentPage = 1;
    private List<DispatchModel> mList = new ArrayList<>();
    /**
     * Taken from each response in refreshItem. When true, onLoadMore finishes with "no more data"
     * and sends no request.
     */
    private boolean mLastPage = false;
    /**
     * Multi-select mode flag. The adapter reads it through Callback.isClickPin to decide how rows
     * behave.
     */
    private boolean isClickPin = false;
    /**
     * Current search code. It is reused by every refresh and load-more until refreshData replaces
     * it.
     */
    private final StringBuilder searchSb = new StringBuilder();
    /**
     * Kept so a hint still on screen can be dismissed before a new one replaces it.
     */
    private DFIosStyleHint mDFIosStyleHint;


    //提供一个参数的newInstance方法
    public static DispatchListFragment newInstance(int from) {
        // This overload stores only "from", so initBundle falls back to its defaults for the two
        // time values.
        DispatchListFragment fragment = new DispatchListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    //提供三个参数的newInstance方法
    public static DispatchListFragment newInstance(int from, String startTime, String endTime) {
        DispatchListFragment fragment = new DispatchListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dm_f_dispatch_list;
    }

    @Override
    protected void initView(View v) {
        // Set before anything else so that setUserVisibleHint and onHiddenChanged, which return
        // early while it is false, only act once the views exist.
        isInitOnCreateView = true;
        mPresenter = new DispatchListPresenter(this);

        // Must run before initRxBus and initRv, because both depend on mFrom and the refresh
        // listener passes the time range.
        initBundle();
        mSrl = v.findViewById(R.id.srl);
        mRv = v.findViewById(R.id.rv);
        mDispatchLl = v.findViewById(R.id.dispatch_ll);
        mDispatchCancelTv = v.findViewById(R.id.dispatch_cancel_tv);
        mDispatchEnsureTv = v.findViewById(R.id.dispatch_ensure_tv);

        initRv();
        initRxBus();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst drops repeat taps within one second. Cancel leaves multi-select, clears
        // the selection through clickPin, hides the bar and tells listeners that pinning was
        // switched off for this variant.
        addDisposable(RxView.clicks(mDispatchCancelTv).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit v) throws Exception {
                        disablePin();
                        ViewEKt.setNewVisibility(mDispatchLl, View.GONE);
                        RxBus.getInstanceBus().post(new DispatchPinChangeClickMsg(false, mFrom));
                    }
                }));

        addDisposable(RxView.clicks(mDispatchEnsureTv).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit v) throws Exception {
                        // The confirm message is posted after dispatchSelectedOrders returns,
                        // whether or not validation let DispatchCarActivity open.
                        dispatchSelectedOrders();
                        RxBus.getInstanceBus().post(new DispatchPinChangeClickMsg(true, mFrom));
                    }
                }));
    }

    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            // Arguments are mandatory, so the fragment must be created through one of the
            // newInstance methods.
            throw new IllegalArgumentException("请调用newInstance方法或传递正确的传参！");
        }
        // 50000 is the fallback variant; it loads on initData and does not subscribe to
        // DispatchPinChangeMsg.
        mFrom = arguments.getInt("from", 50000);
        mStartTime = arguments.getString("startTime", "");
        mEndTime = arguments.getString("endTime", "");
    }

    protected void enablePin() {
        isClickPin = true;
        clickPin(true);
    }

    protected void disablePin() {
        clickPin(false);
    }

    /**
     * 多选调度，跳转调度车辆页面
     */
    protected void dispatchSelectedOrders() {
        // A null model sends gotoDispatchCarActivity down its multi-select branch, with type 2
        // forwarded to DispatchCarActivity.
        gotoDispatchCarActivity(2, null);
    }

    /**
     * 跳转调度车辆页面
     *
     * @param type 1--点击确认按钮，单个选择，跳到选择车辆页面；2--多选，跳到选择车辆页面。。。
     */
    private void gotoDispatchCarActivity(int type, DispatchModel model) {
        // The adapter exists only after initRv, and it is the source of the selected orders.
        if (mAdapter == null) {
            return;
        }
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        String companyCarrierId = "";
        // Multi-select path. Fewer than two selected orders shows a hint and stops, and any order
        // whose objection flag is "1" shows a toast and stops. Otherwise the demand order ids are
        // joined with commas, e.g. ids 11, 12 and 13 give "11,12,13".
        if (model == null) {
            List<DispatchModel> selectModel = mAdapter.getSelectModel();
            if (selectModel.size() < 2) {
                showDFIosStyleHint("至少选择2个待调度单！");
                return;
            }
            for (DispatchModel model1 : selectModel) {
                //验证是否存在异议
                if ("1".equals(model1.getIfObjection())) {
                    ToastUtils.showToast("您当前有需求单发生异常情况，请尽快联系客服处理！");
                    return;
                }

                // Only the first selected order supplies companyCarrierId; later orders only add a
                // leading comma before their id.
                if (first) {
                    first = false;
                    companyCarrierId = model1.getCompanyCarrierId();
                } else {
                    builder.append(",");
                }
                builder.append(model1.getDemandOrderId());
            }
        } else {
            //验证是否存在异议
            if ("1".equals(model.getIfObjection())) {
                ToastUtils.showToast("您当前需求单发生异常情况，请尽快联系客服处理！");
                return;
            }
            companyCarrierId = model.getCompanyCarrierId();
            builder.append(model.getDemandOrderId());
        }

        // The outcome comes back through onActivityResult under REQUEST_CODE.
        DispatchCarActivity.startActivityForResult(this, type,
                builder.toString(), companyCarrierId, REQUEST_CODE);
    }

    /**
     * 利用RxBus注册开启/关闭调度多选的事件
     */
    private void initPinLinearLayoutRxBus() {
        // Only messages whose from matches this fragment's mFrom are handled. For variants
        // 50001–50004 they switch multi-select on or off through clickPin.
        addDisposable(RxBus.getInstanceBus()
                .doSubscribe(DispatchPinChangeMsg.class,
                        new Consumer<DispatchPinChangeMsg>() {
                            @Override
                            public void accept(DispatchPinChangeMsg msg) throws Exception {
                                int from = msg.getFrom();
                                if (mFrom != from) {
                                    return;
                                }
                                switch (from) {
                                    case 50001:
                                    case 50002:
                                    case 50003:
                                    case 50004:
                                        clickPin(msg.isVisibility());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e("123===", "调度列表 " + throwable.getMessage());
                                // 出错后订阅会断开，重新订阅
                                initPinLinearLayoutRxBus();
                            }
                        }
                )
        );
    }

    private void initRxBus() {
        // Only the bottom-bar variants listen for pin changes; the other variants are driven
        // through the parent fragment instead.
        switch (mFrom) {
            case 50001:
            case 50002:
            case 50003:
            case 50004:
                initPinLinearLayoutRxBus();
                break;
            default:
                break;
        }
    }

    private void initRv() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(mLlm);
        // The adapter holds the same mList instance, so refreshItem edits mList directly and then
        // calls the adapter's notify methods.
        mAdapter = new DispatchListAdapter(mContext, R.layout.dm_item_dispatch_list, mList, mLlm);
        mRv.setAdapter(mAdapter);

        // Load-more stays off until refreshItem receives a response that is not the last page.
        mSrl.setEnableLoadMore(false);
        // Blocks touches on the list while a refresh or load is in progress, so taps cannot hit
        // rows that are about to be replaced.
        mSrl.setDisableContentWhenRefresh(true);
        mSrl.setDisableContentWhenLoading(true);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Returns without a request once the last page is known.
                if (mLastPage) {
                    mSrl.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Pre-increment sends the next page number, e.g. page 1 loaded gives a request for
                // 2.
                mPresenter.netList(mFrom, ++mCurrentPage, false
                        , mStartTime, mEndTime, searchSb.toString());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh posts the TITLE message and resets paging to page 1 before asking the
                // presenter for the first page.
                RxBus.getInstanceBus().post(DispatchFragmentEnumMsg.TITLE);
                mCurrentPage = 1;
                mPresenter.netList(mFrom, mCurrentPage, true
                        , mStartTime, mEndTime, searchSb.toString());
            }
        });

        mAdapter.setCallback(new DispatchListAdapter.Callback() {
            @Override
            public boolean isClickPin() {
                return isClickPin;
            }

            @Override
            public void onSelectClick(List<DispatchModel> list) {
            }

            @Override
            public void onClickEnsure(DispatchModel model) {
                // Status "2" is the value refreshItem assigns to finished orders without an
                // evaluation, or to every row when mFrom is 2; it opens the evaluation screen.
                // Every other status opens single dispatch with type 1.
                switch (model.getStatus()) {
                    case "2":
                        //评价界面
                        EvaluateInterfaceActivity.starActivity(DispatchListFragment.this,
                                model.getDemandOrderId(),
                                model.getCustomerOrderCode(), model.getDemandOrderCode(), 2);
                        break;
                    default:
                        gotoDispatchCarActivity(1, model);
                        break;
                }
            }

            @Override
            public void onClickSign(DispatchModel model) {
                // Uses the same REQUEST_CODE, so a successful signing also leaves multi-select and
                // reloads the list.
                ContractPreviewDetailActivity.startActivityForResult(DispatchListFragment.this,
                        model.getOnlineContractId(),
                        ContractPreviewDetailEnum.sign, model.getDemandOrderId(),
                        model.getCompanyCarrierId(), REQUEST_CODE);
            }

            @Override
            public void onClickItem(DispatchModel model) {
                // 跳转详情
                navigationTo(new Intent(mContext, DispatchDetailActivity.class)
                        .putExtra("id", model.getDemandOrderId())
                        .putExtra("statusFirst", model.getStatus()));
            }
        });
    }

    /**
     * @param isClickPin true 开启多选；false 关闭多选
     */
    private void clickPin(boolean isClickPin) {
        // Bottom-bar variants just show or hide the bar. Others ask the parent DispatchFragment to
        // hide its drag button while selecting and broadcast the state; with no parent the method
        // returns before touching the adapter.
        this.isClickPin = isClickPin;
        switch (mFrom) {
            case 50001:
            case 50002:
            case 50003:
            case 50004:
                ViewEKt.setNewVisibility(mDispatchLl, isClickPin ? View.VISIBLE : View.GONE);
                break;
            default:
                DispatchFragment parentFragment = (DispatchFragment) getParentFragment();
                if (parentFragment == null) {
                    return;
                }
                parentFragment.setDragButtonVisible(!isClickPin);
                RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(isClickPin));
                break;
        }

        if (mAdapter == null) {
            return;
        }
        // Turning selection off empties the chosen set, so old picks do not carry into the next
        // multi-select session.
        if (!isClickPin) {
            mAdapter.getSelectModel().clear();
        }

        mAdapter.notifyDataSetChangedMethod();
    }

    @Override
    protected void initData() {
        super.initData();
        // Only variants 50000 and 50001 load at startup. The others load when
        // setUserVisibleHint(true) arrives.
        switch (mFrom) {
            case 50000:
            case 50001:
                refreshData(searchSb.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isInitOnCreateView) {
            return;
        }
        if (hidden) {
            closeData();
            // When hidden, the 50002–50004 variants drop their rows and selection and reset the
            // flag directly, without clickPin, so the bar visibility is left unchanged.
            switch (mFrom) {
                case 50002:
                case 50003:
                case 50004:
                    isClickPin = false;
                    mList.clear();
                    mAdapter.getSelectModel().clear();
                    mAdapter.notifyDataSetChangedMethod();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unhooks the callback so the adapter no longer calls into this fragment, then clears its
        // data.
        mAdapter.setCallback(null);
        mAdapter.clear();
    }

    public boolean getIsClickPin() {
        return isClickPin;
    }


    public void refreshData() {
        // Reloads with no search filter.
        refreshData("");
    }

    /**
     * 设置搜索条件后通过SmartRefreshLayout的autoRefresh()刷新数据
     */
    public void refreshData(String demandOrderCode) {
        // Calls made before initView are ignored, because there is no refresh layout to drive yet.
        if (mSrl == null) {
            return;
        }
        // Clears the previous search first; a null or empty code leaves the filter empty.
        searchSb.setLength(0);
        if (demandOrderCode != null && !demandOrderCode.isEmpty()) {
            searchSb.append(demandOrderCode);
        }
        Logger.d("123===", "调度刷新 " + mFrom);
        // autoRefresh fires onRefresh, which requests page 1 with the stored search.
        mSrl.autoRefresh();
    }

    /**
     * 关闭刷新/加载状态并取消网络请求
     */
    public void closeData() {
        if (mSrl == null) {
            return;
        }
        // Stops any header or footer animation and cancels the presenter's pending request, so no
        // late response reaches refreshItem.
        mSrl.closeHeaderOrFooter();
        if (mPresenter != null) {
            mPresenter.disposableNet();
        }
    }

    @Override
    public void refreshItem(DispatchListModel model, boolean isSuccess, boolean isRefresh) {
        // After a refresh, the list scrolls back to the top unless the last fully visible position
        // is already 0.
        if (isRefresh) {
            mSrl.finishRefresh(isSuccess);
            if (mLlm.findLastCompletelyVisibleItemPosition() != 0) {
                mLlm.scrollToPositionWithOffset(0, 0);
            }
        } else {
            mSrl.finishLoadMore(isSuccess);
            // Rolls back the page counter so the next load-more asks for the same page again, e.g.
            // a failed page 3 leaves mCurrentPage at 2.
            if (!isSuccess) {
                --mCurrentPage;
            }
        }

        // A null model only finishes the indicator; the rows and the last-page flag stay as they
        // were.
        if (model == null) {
            return;
        }

        List<DispatchModel> data = model.getList();
        if (model.isFirstPage()) {
            mList.clear();
        }

        int sum = 0;
        if (data != null && !data.isEmpty()) {
            int notifyPosition = 0;
            // For later pages, insertion starts at the old size, e.g. 20 rows plus 10 new ones
            // give notifyItemRangeInsertedMethod(20, 30).
            if (!model.isFirstPage()) {
                notifyPosition = mList.size();
            }
            switch (mFrom) {
                case 50000:
                case 50001:
                case 50002:
                case 50003:
                case 50004:
                    for (DispatchModel model1 : data) {
                        // Orders with status "3000" and entrust status "5000" are relabelled "2"
                        // when evaluateId is empty and "3" otherwise, which steers onClickEnsure.
                        if ("3000".equals(model1.getStatus()) && "5000".equals(model1.getEntrustStatus())) {
                            if (model1.getEvaluateId().isEmpty()) {
                                // 未评价
                                model1.setStatus("2");
                            } else {
                                model1.setStatus("3");
                            }
                        }
                        mList.add(model1);
                    }
                    break;
                case 2:
                case 3:
                    for (DispatchModel model1 : data) {
                        // Variants 2 and 3 stamp every row with their own number as status, e.g.
                        // "2", which sends taps on their rows to the evaluation screen.
                        model1.setStatus(mFrom + "");
                        mList.add(model1);
                    }
                    break;
                default:
                    mList.addAll(data);
                    break;
            }
            sum = notifyPosition;
        }

        // Keeps load-more enabled only while more pages remain.
        mLastPage = model.isLastPage();
        if (mLastPage) {
            mSrl.setEnableLoadMore(false);
        } else {
            mSrl.setEnableLoadMore(true);
        }
        // A sum of 0 means a first page or an empty result, so the whole list is redrawn instead
        // of inserting a range.
        if (sum == 0) {
            mAdapter.notifyDataSetChangedMethod();
        } else {
            mAdapter.notifyItemRangeInsertedMethod(sum, mList.size());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results under REQUEST_CODE act; cancelled screens leave the selection
        // and the list as they are.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_CODE == requestCode) {
            switch (mFrom) {
                case 50001:
                case 50002:
                case 50003:
                case 50004:
                    // Bottom-bar variants tell listeners that pinning ended. Then selection is
                    // switched off and the list is reloaded with the current search.
                    RxBus.getInstanceBus().post(new DispatchPinChangeClickMsg(false, mFrom));
                    break;
                default:
                    break;
            }
            disablePin();
            refreshData(searchSb.toString());
        }
    }

    /**
     * 有网络请求的页面要加上这个setUserVisibleHint方法，由于上层Fragment使用ViewPage包裹，
     * 其中的Fragment不是默认第一个启动的，因此默认不会执行setUserVisibleHint方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isInitOnCreateView) {
            return;
        }
        if (isVisibleToUser) {
            // Becoming visible reloads and re-broadcasts the current pin state. For 50002–50004
            // this fragment's own subscription receives the message too and reapplies clickPin.
            refreshData(searchSb.toString());
            switch (mFrom) {
                case 50002:
                case 50003:
                case 50004:
                    RxBus.getInstanceBus().post(new DispatchPinChangeMsg(isClickPin, mFrom));
                    break;
                default:
                    RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(isClickPin));
                    break;
            }
        } else {
            // Leaving view cancels loading and broadcasts pinning as off, without changing this
            // fragment's own flag.
            closeData();
            switch (mFrom) {
                case 50002:
                case 50003:
                case 50004:
                    RxBus.getInstanceBus().post(new DispatchPinChangeMsg(false, mFrom));
                    break;
                default:
                    RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(false));
                    break;
            }
        }
    }

    private void showDFIosStyleHint(String message) {
        // Dismisses a hint that is still showing, so only one is on screen; showNow attaches the
        // new one immediately.
        if (mDFIosStyleHint != null && mDFIosStyleHint.isVisible()) {
            mDFIosStyleHint.dismiss();
        }
        mDFIosStyleHint = DFIosStyleHint.newInstance(message, "我知道了", null);
        mDFIosStyleHint.showNow(getChildFragmentManager(), "DFIosStyleHint");
    }
}
