/*
 * Shows the same paged list of external carrier orders as a fragment, with its date range fixed by
 * the arguments Bundle. initView reads startTime and endTime from the arguments, wires refresh and
 * load-more to ExternalOrderListPresenter, and binds rows from the shared datas list. The
 * presenter replies through refreshUI and showCarDialog. The fragment should be created through
 * newInstance with a Bundle, because initView throws when there are no arguments.
 */
package com.dordavex.orders.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.constants.QRCodeFromEnum;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.view.QrCodeActivity;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.ExternalOrderListContract;
import com.dordavex.orders.model.ExternalOrderModel;
import com.dordavex.orders.presenter.ExternalOrderListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Describe : 外部运单列表
 */
public class ExternalOrderListFragment extends BaseFragment<ExternalOrderListPresenter> implements ExternalOrderListContract.View {
    private RefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private CommonAdapter<ExternalOrderModel> adapter;
    /**
     * Page counter starting at 1. Refresh resets it, load-more increments it before requesting,
     * and refreshUI appends results only when it is above 1.
     */
    private int page = 1;
    private boolean hasNextPage;
    /**
     * The adapter's backing list; it is changed in place, so the adapter keeps seeing the same
     * list.
     */
    private List<ExternalOrderModel> datas = new ArrayList<>();
    /**
     * Date range taken from the arguments, defaulting to empty strings when a key is missing; only
     * initBundle assigns them.
     */
    private String startTime;
    private String endTime;

    private ExitCommonDialog upgradeCarrierDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.ordersmodule_fragment_external_order_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter has to exist before autoRefresh, because the refresh listener that
        // autoRefresh triggers calls mPresenter.
        mPresenter = new ExternalOrderListPresenter(this);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initView(View rootView) {
        // The arguments are read first, so the date range is set before any refresh listener can
        // run.
        initBundle();
        rv_list = rootView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout = rootView.findViewById(R.id.srl);
        // Refresh always requests page 1 and resets the counter. The indicator finishes as soon as
        // the request is issued.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            mPresenter.getExternalOrderList(1, startTime, endTime);
            refreshlayout.finishRefresh();
        });
        // Load-more advances the page before asking, for example from 2 to 3.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page = page + 1;
            mPresenter.getExternalOrderList(page, startTime, endTime);
            refreshlayout.finishLoadMore();
        });
        // Rows show the code, the time, and 'city  area' for origin and destination; only status 1
        // shows the scan area.
        adapter = new CommonAdapter<ExternalOrderModel>(mContext, R.layout.ordersmodule_item_external_order_list, datas) {
            @Override
            public void convert(CustomViewHolder holder, final ExternalOrderModel model, int position) {
                final View itemView = holder.itemView;
                ((TextView) holder.getView(R.id.tv_code)).setText(model.getExternalCarrierOrderCode());
                ((TextView) holder.getView(R.id.tv_time)).setText(model.getCreateTime());
                ((TextView) holder.getView(R.id.tv_address_start)).setText(String.format("%s  %s", model.getLoadCityName(), model.getLoadAreaName()));
                ((TextView) holder.getView(R.id.tv_address_end)).setText(String.format("%s  %s", model.getUnloadCityName(), model.getUnloadAreaName()));
                TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                LinearLayout ll_scan = itemView.findViewById(R.id.ll_scan);
                String status = model.getStatus();
                /*状态 0 未提货   1已提货  2已交货*/
                if ("0".equals(status)) {
                    tv_status.setText(model.getStateName());
                    tv_status.setTextColor(Color.parseColor("#FF999999"));
                    ll_scan.setVisibility(View.GONE);
                } else if ("1".equals(status)) {
                    tv_status.setText(model.getStateName());
                    tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                    ll_scan.setVisibility(View.VISIBLE);
                } else if ("2".equals(status)) {
                    tv_status.setText(model.getStateName());
                    tv_status.setTextColor(Color.parseColor("#FF333333"));
                    ll_scan.setVisibility(View.GONE);
                }
                // The row's click subscriptions go into the holder's CompositeDisposable, which
                // rowDisposable returns after being given the fragment's addDisposable.
                CompositeDisposable holderDisposable = holder.rowDisposable(ExternalOrderListFragment.this::addDisposable);
                // The scan area triggers the carrier identity check, and its result arrives in
                // showCarDialog.
                holderDisposable.add(RxView.clicks(ll_scan).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(unit -> {
                            //运力鉴定
                            mPresenter.checkCarrierIdentity(model.getExternalCarrierOrderId(), model.getExternalCarrierOrderCode());
                        })
                );
                // A tap on the row opens the detail activity with the 'id' and 'code' extras.
                holderDisposable.add(RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(unit -> {
                            navigationTo(new Intent(mContext, ExternalOrderDetailActivity.class)
                                    .putExtra("id", model.getExternalCarrierOrderId())
                                    .putExtra("code", model.getExternalCarrierOrderCode())
                            );
                        })
                );
            }
        };
        rv_list.setAdapter(adapter);
    }

    /**
     * Throws IllegalArgumentException when the fragment was created without arguments, for example
     * through the no-argument constructor instead of newInstance.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            throw new IllegalArgumentException("请调用newInstance方法或传递正确的传参！");
        }
        startTime = bundle.getString("startTime", "");
        endTime = bundle.getString("endTime", "");
    }

    /**
     * Attaches the given Bundle, which is read for 'startTime' and 'endTime'. A null Bundle leaves
     * the fragment with no arguments, so initBundle throws.
     */
    public static ExternalOrderListFragment newInstance(Bundle bundle) {
        ExternalOrderListFragment fragment = new ExternalOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refreshUI(int type, PageInfo<ExternalOrderModel> pageInfo) {
        // Load-more is enabled only while the response reports another page.
        hasNextPage = pageInfo.isHasNextPage();
        refreshLayout.setEnableLoadMore(hasNextPage);
        // Type 1 clears datas and refills it with this page's list.
        if (type == 1) {
            datas.clear();
            if (pageInfo.getList() != null) {
                datas.addAll(pageInfo.getList());
            }
            adapter.notifyDataSetChanged();
        }
        // After the first page, non-empty results are added to the end of datas.
        if (pageInfo.getList() != null && !pageInfo.getList().isEmpty() && (page > 1)) {
            datas.addAll(pageInfo.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCarDialog(CheckCarrierModel bean, final String orderId, final String orderCode) {
        // Here the prompt appears only when ifCarrier is '1' and ifSubmitCert is '0'. Every other
        // combination goes straight to the QR screen in UNLOADING mode, with this fragment as the
        // result target.
        if ("1".equals(bean.getIfCarrier()) && "0".equals(bean.getIfSubmitCert())) {
            upgradeCarrierDialog = new ExitCommonDialog(mContext);
            upgradeCarrierDialog.setTitle("您的资质信息还未填写,可能会影响到部分功能的使用,是否现在上传?");
            Button bt_cancel = upgradeCarrierDialog.getBt_cancel();
            bt_cancel.setText("稍后上传");
            bt_cancel.setTextColor(Color.parseColor("#ff666666"));
            // The 'later' button still goes on to the QR screen for this order.
            upgradeCarrierDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeCarrierDialog.dismiss();
                    QrCodeActivity.startActivityForResult(ExternalOrderListFragment.this, QRCodeFromEnum.UNLOADING, orderId, orderCode);
                }
            });
            Button bt_confirm = upgradeCarrierDialog.getBt_confirm();
            bt_confirm.setText("现在上传");
            bt_confirm.setTextColor(Color.parseColor("#FFFF7721"));
            // The 'now' button opens the qualifications screen by class name.
            upgradeCarrierDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeCarrierDialog.dismiss();
                    ReflectUtils.startActivityWithName(mContext, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
                }
            });
            upgradeCarrierDialog.show();
        } else {
            QrCodeActivity.startActivityForResult(this, QRCodeFromEnum.UNLOADING, orderId, orderCode);
        }
    }
}
