/*
 * Shows a paged, pull-to-refresh list of external carrier orders, optionally narrowed by a start
 * and end date picked in a query screen, and lets the user dial a service number from the toolbar.
 * The refresh and load-more listeners keep the page counter and ask ExternalOrderListPresenter for
 * that page. The presenter answers through refreshUI, which replaces or extends the shared datas
 * list that the adapter renders. Tapping a row's scan area asks the presenter for a carrier
 * identity check, and its answer arrives in showCarDialog, which either opens the QR screen
 * directly or first prompts for a qualification upload. startTime and endTime are set by
 * onActivityResult and cleared by the clear icon, and every list request reads them.
 */
package com.dordavex.orders.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.constants.QRCodeFromEnum;
import com.dordavex.basemodule.constants.ScanCodeFromEnum;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.view.QrCodeActivity;
import com.dordavex.basemodule.view.ScanCodeActivity;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.ExternalOrderListContract;
import com.dordavex.orders.model.ExternalOrderModel;
import com.dordavex.orders.presenter.ExternalOrderListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Describe : 外部运单
 */
public class ExternalOrderListActivity extends BaseActivity<ExternalOrderListPresenter> implements ExternalOrderListContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the date query screen; onActivityResult reads the date extras only when a
     * result comes back with this code.
     */
    public static final int GOTO_DATE_QUERY_CODE = 0x2710;
    private RefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private CommonAdapter<ExternalOrderModel> adapter;
    /**
     * Page number sent to the presenter, starting at 1. Refresh resets it to 1, load-more
     * increments it before requesting, and refreshUI reads it to decide whether a result is
     * appended.
     */
    private int page = 1;
    private boolean hasNextPage;
    /**
     * Backing list handed to the adapter at construction, so it is changed in place with clear and
     * addAll rather than replaced, which keeps the adapter seeing the same list.
     */
    private List<ExternalOrderModel> datas = new ArrayList<>();
    private LinearLayout ll_search;
    private TextView tv_keyword;
    private ImageView iv_clear;
    /**
     * Date range bounds passed with every list request; null until a query result or the clear
     * icon assigns them.
     */
    private String startTime;
    private String endTime;
    /**
     * Number dialled by call(); it is set just before requestCallPermission so that the later
     * permission callback path reads the same value.
     */
    private String phoneNum;

    /**
     * Holds the latest qualification prompt so its button listeners can dismiss it; each
     * showCarDialog call that prompts replaces it.
     */
    private ExitCommonDialog upgradeCarrierDialog;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("外部运单");
        // The first right icon opens the scanner for picking up goods; the second right icon
        // starts the call flow.
        mCustomToolbar.setRightIconVisible(true)
                .setRightIcon(R.drawable.ic_scan_white)
                .setOnRightIconClickListener(
                        view -> ScanCodeActivity.starActivity(ExternalOrderListActivity.this, ScanCodeFromEnum.PICK_UP_GOODS));

        mCustomToolbar.setRightEndIconVisible(true).setRightEndIcon(R.drawable.common_icon_custom_service_white)
                .setOnRightIconEndClickListener(v -> {
                    // The number is stored in the field rather than passed along, because both
                    // requestCallPermission and call read it from there.
                    ExternalOrderListActivity.this.phoneNum = AppConstants.getServicePhone();
                    requestCallPermission();
                });
    }

    @Override
    public int getContentView() {
        return R.layout.ordersmodule_fragment_external_order_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter has to exist before autoRefresh, because autoRefresh triggers the refresh
        // listener set in initView, and that listener calls mPresenter for page 1.
        mPresenter = new ExternalOrderListPresenter(this);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst(1, SECONDS) drops repeat taps within a second, so a double tap causes one
        // reload. Clearing sets both dates to empty strings, so the next request carries no range,
        // and the clear icon is hidden again.
        addDisposable(RxView.clicks(iv_clear).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        tv_keyword.setText(null);
                        startTime = "";
                        endTime = "";
                        refreshLayout.autoRefresh();
                        iv_clear.setVisibility(View.GONE);
                    }
                })
        );
        addDisposable(RxView.clicks(ll_search).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The query screen is resolved by class name, and the extra 'from' = 3 is
                        // passed to it; its chosen dates come back in onActivityResult under
                        // GOTO_DATE_QUERY_CODE.
                        Intent intent = ReflectUtils.getIntent(ExternalOrderListActivity.this,
                                "com.dordavex.orders.view.OrdersQueryActivity");
                        intent.putExtra("from", 3);
                        ReflectUtils.startActivityForResult(ExternalOrderListActivity.this, intent,
                                ExternalOrderListActivity.GOTO_DATE_QUERY_CODE);
                    }
                })
        );

    }


    @Override
    protected void initView() {
        ll_search = findViewById(R.id.ll_search);
        tv_keyword = findViewById(R.id.tv_keyword);
        iv_clear = findViewById(R.id.iv_clear);

        // Nothing has assigned startTime yet while the views are being built, so in a fresh
        // activity this check finds it empty and the search bar starts visible.
        if (TextUtils.isEmpty(startTime)) {
            ll_search.setVisibility(View.VISIBLE);
        } else {
            ll_search.setVisibility(View.GONE);
        }
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout = findViewById(R.id.srl);
        // Pull-down refresh always asks for page 1 and resets the counter, so later load-more
        // calls continue from page 2. The indicator is finished as soon as the request is issued,
        // not when the data arrives.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            mPresenter.getExternalOrderList(1, startTime, endTime);
            refreshlayout.finishRefresh();
        });
        // Load-more raises the counter before requesting. For example, after pages 1 and 2 it asks
        // for page 3, and refreshUI appends that result because page is then above 1.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page = page + 1;
            mPresenter.getExternalOrderList(page, startTime, endTime);
            refreshlayout.finishLoadMore();
        });
        // Each row shows the order code, the time, and origin and destination as 'city  area'
        // strings. The status picks the label colour and shows the scan area only for status 1.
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
                // This row's click subscriptions go into the holder's own CompositeDisposable,
                // which rowDisposable returns after being given the activity's addDisposable.
                CompositeDisposable holderDisposable = holder.rowDisposable(ExternalOrderListActivity.this::addDisposable);
                // The scan area starts the carrier identity check for this order. The presenter's
                // answer comes back through showCarDialog with the same id and code.
                holderDisposable.add(RxView.clicks(ll_scan).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(unit -> {
                            //运力鉴定
                            mPresenter.checkCarrierIdentity(model.getExternalCarrierOrderId(), model.getExternalCarrierOrderCode());
                        })
                );
                // A tap anywhere else on the row opens the detail screen, passing the order id and
                // code as the 'id' and 'code' extras.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current range and list stay as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (GOTO_DATE_QUERY_CODE == requestCode) {
            // The query screen returns 'startDate' and 'endDate'. They are shown as 'start至end',
            // the clear icon appears, and autoRefresh reloads page 1 with the new range.
            startTime = data.getStringExtra("startDate");
            endTime = data.getStringExtra("endDate");
            tv_keyword.setText(String.format("%s至%s", startTime, endTime));
            iv_clear.setVisibility(View.VISIBLE);
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Once the user has chosen never to be asked again, only the system settings can grant the
        // permission, so a dialog leads there; otherwise a short message is shown.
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

    private static final int CODE_CALL_PHONE = 0x3e9;

    @AfterPermissionGranted(CODE_CALL_PHONE)
    private void requestCallPermission() {
        // An empty number stops the flow before any permission prompt appears.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }
        // Runtime permission checks apply only from Android M onward; on older versions, or when
        // the permission is already held, the call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.message_permission_phone),
                    CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
        } else {
            call();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions so that it can dispatch onPermissionsGranted or
        // onPermissionsDenied and run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void call() {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // CALL_PHONE permission must be held first.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refreshUI(int type, PageInfo<ExternalOrderModel> pageInfo) {
        // The response's hasNextPage turns load-more on or off, so the load-more footer stops
        // working once the last page has arrived.
        hasNextPage = pageInfo.isHasNextPage();
        refreshLayout.setEnableLoadMore(hasNextPage);
        // Type 1 replaces the list: datas is cleared and then refilled, or left empty when the
        // page carries no list.
        if (type == 1) {
            datas.clear();
            if (pageInfo.getList() != null) {
                datas.addAll(pageInfo.getList());
            }
            adapter.notifyDataSetChanged();
        }
        // When type is not 1 and page is above 1, non-empty results are appended. For example,
        // page 2 with 10 items grows a 10-item list to 20.
        if (pageInfo.getList() != null && !pageInfo.getList().isEmpty() && (page > 1)) {
            datas.addAll(pageInfo.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCarDialog(CheckCarrierModel bean, final String orderId, final String orderCode) {
        // The prompt appears when the check result is null or when either ifCarrier or
        // ifSubmitCert is not '1'. Only when both are '1' does the QR screen open directly in
        // UNLOADING mode.
        if (bean == null || !"1".equals(bean.getIfCarrier()) || !"1".equals(bean.getIfSubmitCert())) {
            upgradeCarrierDialog = new ExitCommonDialog(mContext);
            upgradeCarrierDialog.setTitle("您的资质信息还未填写,可能会影响到部分功能的使用,是否现在上传?");
            Button bt_cancel = upgradeCarrierDialog.getBt_cancel();
            bt_cancel.setText("稍后上传");
            bt_cancel.setTextColor(Color.parseColor("#ff666666"));
            // The 'later' button still goes on to the QR screen for this order, so the flow
            // continues even without a qualification upload.
            upgradeCarrierDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeCarrierDialog.dismiss();
                    QrCodeActivity.startActivityForResult(ExternalOrderListActivity.this, QRCodeFromEnum.UNLOADING, orderId, orderCode);
                }
            });
            Button bt_confirm = upgradeCarrierDialog.getBt_confirm();
            bt_confirm.setText("现在上传");
            bt_confirm.setTextColor(Color.parseColor("#FFFF7721"));
            // The 'now' button opens the qualifications screen by class name instead of the QR
            // screen.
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
