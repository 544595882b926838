/*
 * Shows a paged list of orders with pull-to-refresh and load-more. It asks OrderListPresenter for
 * pages and gets them back through refreshOrderList. The arguments bundle gives a list type,
 * inType, which picks the filters put into one shared OrderQueryRequest: a date range for type 1,
 * an operate type for type 2, and an order-state value for any other type. onResume, the refresh
 * and load-more listeners and the RxBus handler all reuse that request, the page counter and the
 * search text in searchSb, so every reload sends the current page and search. A row's phone icon
 * stores its number in phoneNum and goes through the CALL_PHONE permission flow before dialing.
 */
package com.dordavex.orders.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.event.OrdersMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.OrderListContract;
import com.dordavex.orders.event.OrderQueryListener;
import com.dordavex.orders.model.OrderBean;
import com.dordavex.orders.model.OrderListModel;
import com.dordavex.orders.model.OrderQueryRequest;
import com.dordavex.orders.model.OrderTotalModel;
import com.dordavex.orders.presenter.OrderListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 订单列表页面
 */
public class OrderListFragment extends BaseFragment<OrderListPresenter> implements OrderListContract.View, EasyPermissions.PermissionCallbacks {

    private static final String TAG = OrderListFragment.class.getName();

    private static final int CODE_CALL_PHONE = 1001;

    /**
     * 订单状态类别
     */
    private String orderStateType = "60000";
    /**
     * Null unless inType is 1. In that case initView reads them from the arguments, defaulting to
     * an empty string, and onResume passes them to getTotal.
     */
    private String startDate=null;
    private String endDate=null;

    /**
     * 列表类型
     */
    private int inType;
    /**
     * 操作类型
     */
    private int operateType;

    private RefreshLayout refreshLayout;

    private OrderQueryRequest orderQueryRequest;
    private CommonAdapter ordersAdapter;
    /**
     * Created in the constructor and handed to the adapter as its backing list. It is changed in
     * place and the adapter is then notified, so it must never be reassigned.
     */
    private List<OrderBean> orders;
    /**
     * 页面，从1开始
     */
    private int page = 1;
    /**
     * Number of the last phone icon tapped. It is set just before requestCallPermission, which
     * reads it, and call() dials it.
     */
    private String phoneNum;
    /**
     * RxBus subscription made in initData and disposed in onDestroyView.
     */
    private Disposable disposable;
    /**
     * Current search text, replaced by refreshData and passed as the last argument of every
     * getOrderList call. It is an empty string when there is no search.
     */
    private final StringBuilder searchSb=new StringBuilder();

    public OrderListFragment() {
        orders = new ArrayList<>();
    }

    /**
     * Set in initView. Until then onHiddenChanged does nothing, because refreshLayout and
     * ordersAdapter do not exist yet.
     */
    private boolean isInitOnCreateView = false;

    /**
     * 拨打电话
     */
    private void call() {
        // 直接拨打指定号码
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE must be granted first on API 23 and above.
        startActivity(dialIntent);
    }

    /**
     * 创建实例
     *
     * @param inType 列表类型
     * @param operateType 操作类型
     */

    public static OrderListFragment newInstance(int inType,int operateType) {
        // For the type-2 list, because initView reads operateType only when inType is 2.
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("inType", inType);
        bundle.putInt("operateType", operateType);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * 创建实例
     *
     * @param orderType 订单状态类别
     * @param inType 列表类型
     */

    public static OrderListFragment newInstance(String orderType,int inType) {
        // initView reads orderStateType only when inType is neither 1 nor 2.
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStateType", orderType);
        bundle.putInt("inType", inType);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * 直接把Bundle传过来
     *
     * @param b 包裹参数
     */
    public static OrderListFragment newInstance(Bundle b) {
        // The bundle is used as given. Depending on its inType, initView reads startDate and
        // endDate, operateType or orderStateType from it.
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setArguments(b);
        return orderListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ordersmodule_fragment_order_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created before the subscription because the bus handler calls it. On an
        // OrdersMsg of type 101, 102 or 104, the handler reloads with the same request, page and
        // search as the last load.
        mPresenter = new OrderListPresenter(this);
        disposable = RxBus.getInstanceBus().doSubscribe(OrdersMsg.class,
                event -> {
                    if ("101".equals(event.getType()) || "102".equals(event.getType()) || "104".equals(event.getType())) {
                        mPresenter.getOrderList(orderQueryRequest,inType,operateType,searchSb.toString());
                    }
                }, e -> Logger.e(e.toString()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!isInitOnCreateView){
            return;
        }
        // On hide, any open header or footer is closed. The type-2 list is also emptied, and since
        // onResume never loads type 2, it stays empty until a refresh, load-more or bus event
        // fills it. Showing the fragment again does nothing here.
        if (hidden) {
            //相当于onPause
            if(refreshLayout==null){
                return;
            }
            refreshLayout.closeHeaderOrFooter();
            if(inType==2){//清空数据
                orders.clear();
                ordersAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After "don't ask again" the system no longer shows a permission prompt, so the only way
        // back is the app settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限设置")
                    .setRationale(R.string.message_permission_failed)
                    .setNegativeButton(R.string.button_cancel)
                    .setPositiveButton(R.string.button_setting)
                    .build()
                    .show();
        } else {
            showMessage("拨打电话权限被拒绝");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode != CODE_CALL_PHONE) {
            call();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied
        // and to the @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 also fetches totals for its date range, which arrive through refreshQueryStatus.
        // Type 2 is left out of the list load here.
        if (inType==1) {
            mPresenter.getTotal(startDate,endDate);
        }
        if (inType!=2) {
            mPresenter.getOrderList(orderQueryRequest,inType,operateType,searchSb.toString());
        }

    }

    /**
     * 刷新数据
     */
    public void refreshData(String condition){
        // Before initView runs there is no refresh layout, so the call is dropped together with
        // its condition.
        if (refreshLayout==null){
            return ;
        }
        // A null or empty condition clears the search. autoRefresh then fires the refresh
        // listener, which resets page to 1 and loads.
        searchSb.setLength(0);
        if (condition != null && !condition.isEmpty()) {
            searchSb.append(condition);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void refreshOrderList(int refreshType, OrderListModel orderListModel) {
        //是否还有下一页，决定是否可以上拉加载
        refreshLayout.setEnableLoadMore(orderListModel.isHasNextPage());
        // Refresh type 1 replaces the whole list. A null list from the model leaves it empty.
        if (refreshType == 1) {
            orders.clear();
            if(orderListModel.getList()!=null){
                orders.addAll(orderListModel.getList());
            }
            ordersAdapter.notifyDataSetChanged();
        }
        // Later pages are appended and only the new range is announced. For example, with orders
        // holding 15 items and page 2 returning 15, positionStart is 15 and itemCount is 15, so
        // rows 15 to 29 are inserted.
        if (orderListModel.getList()!=null && orderListModel.getList().size() > 0 && page>1) {
            int positionStart=orders.size();
            int itemCount=orderListModel.getList().size();
            orders.addAll(orderListModel.getList());
            ordersAdapter.notifyItemRangeInserted(positionStart,itemCount);
        }
    }



    @Override
    public void dismissSwipeRefresh() {

    }

    @Override
    public void refreshQueryStatus(OrderTotalModel orderTotalModel) {
        // The host activity must implement OrderQueryListener, otherwise this cast throws
        // ClassCastException.
        OrderQueryListener orderQueryListener = (OrderQueryListener) mActivity;
        orderQueryListener.onResult(orderTotalModel);
    }

    @AfterPermissionGranted(CODE_CALL_PHONE)
    private void requestCallPermission() {
        // With an empty number, a message is shown and neither the permission request nor the call
        // happens.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }
        // Below API 23, permissions are granted at install time, so the call can be placed at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            call();
        } else if (!EasyPermissions.hasPermissions(mActivity, Manifest.permission.CALL_PHONE)) {
            //没有打电话权限
            EasyPermissions.requestPermissions(this, getString(R.string.message_permission_phone), CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
        } else {
            call();
        }
    }

    @Override
    protected void initView(View view) {
        // The flag is set first so onHiddenChanged starts acting once the views below exist.
        isInitOnCreateView = true;
        //初始化固定参数
        orderQueryRequest = new OrderQueryRequest();
        orderQueryRequest.setPage(page);
        // Each page asks for 15 rows.
        orderQueryRequest.setRows(15);


        Bundle b = getArguments();
        if (b != null) {
            // Without an "inType" key the field keeps its value, 0 when the fragment is new, which
            // takes the default branch.
            inType = b.getInt("inType", inType);
            switch (inType) {
                case 1:
                     startDate = b.getString("startDate", "");
                     endDate = b.getString("endDate", "");
                    orderQueryRequest.setStartTime(startDate);
                    orderQueryRequest.setEndTime(endDate);
                    break;
                case 2:
                    operateType = b.getInt("operateType", 0);
                    break;
                default:
                    orderStateType = b.getString("orderStateType", "");
                    break;
            }
        }
        // The order status is always sent. For types 1 and 2 it is the field's initial value,
        // because only the default branch reads it from the arguments.
        orderQueryRequest.setOrderStatus(orderStateType);

        RecyclerView recyclerView = view.findViewById(R.id.rv_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = view.findViewById(R.id.srl_orders);
        // Pull-to-refresh restarts at page 1 and also posts a "refreshTag" OrdersMsg on RxBus.
        // finishRefresh is called right after the request is issued, so the header closes without
        // waiting for the result.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            orderQueryRequest.setPage(page);
            mPresenter.getOrderList(orderQueryRequest,inType,operateType,searchSb.toString());
            refreshLayout.finishRefresh();
            RxBus.getInstanceBus().post(new OrdersMsg<>("refreshTag"));
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request, so the presenter receives the next
            // page.
            orderQueryRequest.setPage(++page);
            mPresenter.getOrderList(orderQueryRequest,inType,operateType,searchSb.toString());
            refreshLayout.finishLoadMore();
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Binds one OrderBean per row from the shared orders list.
        ordersAdapter = new CommonAdapter<OrderBean>(mActivity, R.layout.ordersmodule_item_order_list, orders) {
            @Override
            public void convert(CustomViewHolder holder, final OrderBean b, int position) {
                TextView tvVehicle = holder.getView(R.id.tv_vehicle);
                tvVehicle.setText(b.getVehicleNo());
                ((TextView) holder.getView(R.id.tv_driver_name)).setText(b.getDriverName());
                LinearLayout linearLayout=holder.getView(R.id.ll_driver_phone);
                ((TextView) holder.getView(R.id.tv_driver_phone)).setText(b.getDriverMobile());
                ((TextView) holder.itemView.findViewById(R.id.tv_state)).setText(b.getStateName());
                ((TextView) holder.itemView.findViewById(R.id.tv_state)).setTextColor(ContextCompat.getColor(mContext, b.getStateTextColorId()));
                ((TextView) holder.itemView.findViewById(R.id.tv_code)).setText("运达单号 : " + b.getCarrierOrderCode());
                ((TextView) holder.itemView.findViewById(R.id.tv_address_start)).setText(getString(R.string.ordersmodule_order_list_address, b.getLoadCityName(), b.getLoadAreaName(), b.getLoadDetailAddress(),b.getLoadWarehouse()));
                ((TextView) holder.itemView.findViewById(R.id.tv_address_end)).setText(getString(R.string.ordersmodule_order_list_address, b.getUnloadCityName(), b.getUnloadAreaName(), b.getUnloadDetailAddress(),b.getUnloadWarehouse()));
                ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(b.getExpectArrivalTime());
                TextView tvRemark=holder.itemView.findViewById(R.id.tv_remark);
                // The driver-phone click subscription is added to the CompositeDisposable that the
                // holder returns, which is given the fragment's addDisposable. throttleFirst drops
                // taps within one second of the last accepted one, so a quick double tap triggers
                // one call.
                CompositeDisposable holderDisposable = holder.rowDisposable(OrderListFragment.this::addDisposable);
                holderDisposable.add(RxView.clicks(linearLayout)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Unit unit) ->{
                            CommonUtils.callPhone(mActivity, b.getDriverMobile());
                        }));
                // Rows without a customer order code show a placeholder text instead of leaving
                // the field blank.
                TextView tvCodeCustomer = ((TextView) holder.itemView.findViewById(R.id.tv_code_guest));
                if (!TextUtils.isEmpty(b.getCustomerOrderCode())) {
                    tvCodeCustomer.setText("客单号 : " + b.getCustomerOrderCode());
                } else {
                    tvCodeCustomer.setText("暂无客单号");
                }
                ImageView warningImageView = holder.getView(R.id.warning_iv);

                // The warning icon shows only when getIfObjection is exactly "1". INVISIBLE keeps
                // the icon's space so the layout does not shift.
                if ("1".equals(b.getIfObjection())) {
                    ViewEKt.setNewVisibility(warningImageView,View.VISIBLE);
                } else {
                    ViewEKt.setNewVisibility(warningImageView,View.INVISIBLE);
                }

                //订单备注
                if (TextUtils.isEmpty(b.getRemark())) {
                    // GONE removes the remark line entirely when there is no remark.
                    tvRemark.setVisibility(View.GONE);
                } else {
                    tvRemark.setVisibility(View.VISIBLE);
                    String fullText = String.format("备注：%s", b.getRemark());
                    tvRemark.setText(fullText);
                }
                //订单数量
                if (TextUtils.isEmpty(b.getCapacity())) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_amount)).setText(String.format(" %s", b.getAmount()));
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.tv_amount)).setText(String.format(" %s(%s)", b.getAmount(), b.getCapacity()));

                }

                //底部按钮显隐
                RelativeLayout relativeLayout=holder.itemView.findViewById(R.id.bottom_rl);
                Button btOperate=holder.itemView.findViewById(R.id.bt_operate);
                String statusMessage=b.getButtonText();
                // An empty button text hides both the button and its bottom bar.
                if(TextUtils.isEmpty(statusMessage)){
                    btOperate.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.GONE);
                }else{
                    btOperate.setText(statusMessage);
                    btOperate.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                }

                // The row and its button share one listener, so both open OrderDetailActivity with
                // the same id and status extras.
                View.OnClickListener onClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigationTo(new Intent(mContext, OrderDetailActivity.class)
                                .putExtra("id", b.getCarrierOrderId())
                                .putExtra("status", b.getStatus()));
                    }
                };
                holder.itemView.setOnClickListener(onClickListener);
                btOperate.setOnClickListener(onClickListener);
                View viewStart=holder.itemView.findViewById(R.id.iv_phone_start);
                // When a row has no loading number, the icon is hidden and its listener cleared,
                // so a recycled view cannot keep dialing the number of a previous row.
                if(TextUtils.isEmpty(b.getLoadMobile())){
                    viewStart.setVisibility(View.INVISIBLE);
                    viewStart.setOnClickListener(null);
                }else{
                    viewStart.setOnClickListener(v -> {
                        // phoneNum is written before the request, so the rerun after the
                        // permission is granted reads this row's number.
                        phoneNum = b.getLoadMobile();
                        requestCallPermission();
                    });
                    viewStart.setVisibility(View.VISIBLE);
                }
                View viewEnd=holder.itemView.findViewById(R.id.iv_phone_end);
                // Same handling as the loading phone, applied to the unloading number.
                if(TextUtils.isEmpty(b.getUnloadMobile())){
                    viewEnd.setVisibility(View.INVISIBLE);
                    viewEnd.setOnClickListener(null);
                }else {
                    viewEnd.setOnClickListener(v -> {
                        phoneNum = b.getUnloadMobile();
                        requestCallPermission();
                    });
                    viewEnd.setVisibility(View.VISIBLE);
                }

            }
        };
        // The adapter is attached only after it is created, so every list change made before this
        // point shows on first layout.
        recyclerView.setAdapter(ordersAdapter);
    }




}
