/*
 * Shows the dispatch record screen for one dispatch. configToolbar reads the id, order code and
 * status from the launching intent, and initView builds a carrier-order list whose rows each hold
 * a nested vehicle list. onResume asks the presenter for data, and the presenter answers through
 * refreshUI, which writes a summary line and refills carrierOrderList in place. Each row adds its
 * click streams to a per-row CompositeDisposable. The abnormal-report button opens a confirmation
 * popup that goes to the exception screen on confirm.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.contract.DispatchRecordContract;
import com.renmenex.thor.dispatchmodule.presenter.DispatchRecordPresenter;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.dialog.AbnormalReportConfirmPopupWindow;
import com.dordavex.basemodule.dialog.DFDispatchRecord;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordOrderInfoModel;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordVehicleInfo;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.utils.NumberUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

public class DispatchRecordActivity extends BaseActivity<DispatchRecordPresenter> implements DispatchRecordContract.View {

    private String dispatchId;

    private String orderCode;

    /**
     * The intent extra below overwrites this default and may be null; the later
     * "3000".equals(status) check still works when it is null.
     */
    private String status = "";  //货源状态

    private TextView tv_tip;

    private RecyclerView rv_list;

    /**
     * The outer adapter is built on this same instance, so refreshUI must change it in place with
     * clear and addAll and never reassign it.
     */
    private List<DispatchRecordOrderInfoModel> carrierOrderList = new ArrayList<>();

    private CommonAdapter adapter;

    private DispatchRecordModel recordModel;

    private AbnormalReportConfirmPopupWindow abnormalReportConfirmPopupWindow;

    /**
     * Builds a new popup on each call and stores it in the field, and both listener callbacks
     * dismiss it through that field. Confirming first opens the exception-entry screen for the
     * given carrier order and then dismisses the popup.
     */
    private void showAbnormalReportConfirmPopupWindow(String content, String confirm, String cancel, String carrierOrderId) {
        abnormalReportConfirmPopupWindow = AbnormalReportConfirmPopupWindow.create(mContext,
                content, confirm, cancel,
                new AbnormalReportConfirmPopupWindow.OnSelectListener() {
                    @Override
                    public void onCancel() {
                        abnormalReportConfirmPopupWindow.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        ARouterManagerUtils.gotoAddExceptionActivity(carrierOrderId);

                        abnormalReportConfirmPopupWindow.dismiss();
                    }
                })
                .setAnchorView(mContext.rootView)
                .apply();

        // The popup is centred over the activity's root view with no offset.
        abnormalReportConfirmPopupWindow.showAtLocation(mContext.rootView, Gravity.CENTER,0,0);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // dispatchId is read by the toolbar icon below and by onResume's presenter call, so both
        // depend on the "id" extra.
        dispatchId = getIntent().getStringExtra("id");

        orderCode = getIntent().getStringExtra("orderCode");

        status = getIntent().getStringExtra("status");

        // With no orderCode extra, string concatenation puts the text "null" at the start of the
        // title.
        toolbar.setTitle(orderCode+"调度记录")
                .setRightIcon(R.drawable.icon_record_white)
                .setOnRightIconClickListener(view -> {
                    // Without an id the record icon does nothing instead of opening the
                    // exception-record screen with null.
                    if (dispatchId == null)
                        return;
                    ARouterManagerUtils.gotoExceptionRecordActivity(dispatchId);
                });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_dispatch_record;
    }

    @Override
    protected void initData() {
        super.initData();

        // onResume calls mPresenter, so the presenter has to exist before the first resume.
        mPresenter = new DispatchRecordPresenter(this);
    }

    @Override
    protected void initView() {

        tv_tip = findViewById(R.id.tv_tip);
        rv_list = findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(mContext));

        // Rows are bound from carrierOrderList, which refreshUI refills before it calls
        // notifyDataSetChanged.
        adapter = new CommonAdapter<DispatchRecordOrderInfoModel>(mContext, R.layout.activity_dispatch_record_item, carrierOrderList) {
            @Override
            public void convert(CustomViewHolder holder, DispatchRecordOrderInfoModel info, int position) {
                TextView tv_order_code = holder.getView(R.id.tv_order_code);
                // The number is position + 1, so the first row passes 1 to NumberUtils.toChinese
                // and gets its Chinese numeral.
                tv_order_code.setText(String.format("运单%s：%s", NumberUtils.toChinese(position + 1), info.getCarrierOrderCode()));
                String goodUnit = UnitUtils.getGoodUnit(info.getGoodsUnit(), false);

                TextView tv_expectAmount = holder.getView(R.id.tv_expectAmount);
                // A blank expected amount is shown as "0" followed by the unit text from
                // UnitUtils.
                tv_expectAmount.setText("承运 :  " + (TextUtils.isEmpty(info.getExpectAmount()) ? "0" : info.getExpectAmount()) + goodUnit);

                //商品详情
                TextView tv_goods_detail = holder.getView(R.id.tv_goods_detail);
                // isEmpty is called directly, so goods info must be non-null. The same raw list is
                // later handed unchanged to the DFDispatchRecord dialog.
                List dialogInfos = info.getGoodsInfo();
                //没有商品信息时，不显示
                if (dialogInfos.isEmpty()) {
                    tv_goods_detail.setVisibility(View.GONE);
                } else {
                    tv_goods_detail.setVisibility(View.VISIBLE);
                }
                // Click subscriptions for this row go into the disposable from rowDisposable,
                // which is given the activity's addDisposable to register it.
                CompositeDisposable holderDisposable = holder.rowDisposable(DispatchRecordActivity.this::addDisposable);
                holderDisposable.add(RxView.clicks(tv_goods_detail).subscribe(o -> {
                    DFDispatchRecord.newInstance(goodUnit, dialogInfos).show(getSupportFragmentManager(), "DFDispatchRecord");
                }));


                //是否显示“修改车辆”按钮
                LinearLayout ll_modify_car = holder.getView(R.id.ll_modify_car);

                // Status 60000, 0 or 1 hides the modify-car button; any other status, null
                // included, shows it.
                if ("60000".equals(info.getStatus())
                        || "0".equals(info.getStatus())
                        || "1".equals(info.getStatus())) {
                    ll_modify_car.setVisibility(View.GONE);
                } else {
                    ll_modify_car.setVisibility(View.VISIBLE);
                }

                //是否显示“上报异常”按钮
                LinearLayout ll_exception_upload = holder.getView(R.id.ll_exception_upload);
                TextView tv_exception_upload = holder.getView(R.id.tv_exception_upload);

                // The report button hides for status 60000 or 0, or when the order already has an
                // objection; status 1 alone does not hide it. The click handler below throttles
                // taps to one per second, so a double tap opens only one popup.
                if ("60000".equals(info.getStatus())
                        || "0".equals(info.getStatus())
                        || "1".equals(info.getIfObjection())) {
                    ll_exception_upload.setVisibility(View.GONE);
                } else {
                    ll_exception_upload.setVisibility(View.VISIBLE);
                }

                //上报异常前先弹窗确认
                holderDisposable.add(RxView.clicks(tv_exception_upload)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(unit -> showAbnormalReportConfirmPopupWindow("上报异常后，您需求单及运单会被标记为异常，并且状态会冻结，所有状态不可操作。您确定上报异常吗？",
                                "确认（3）", "取消", info.getCarrierOrderId())));

                //是否显示‘货源异常’标志
                ImageView warning_iv = holder.getView(R.id.warning_iv);
                // The warning icon follows the same ifObjection flag that blocks the modify-car
                // click.
                if ("1".equals(info.getIfObjection())) {  //1是异常
                    ViewEKt.setNewVisibility(warning_iv, View.VISIBLE);
                } else {  //0：正常
                    ViewEKt.setNewVisibility(warning_iv, View.GONE);
                }

                TextView tv_order_status = holder.getView(R.id.tv_order_status);
                tv_order_status.setText(info.getStateName());

                //修改车辆、司机数据
                TextView tv_modify_car = holder.getView(R.id.tv_modify_car);
                // The modify-car click is refused with a toast while the order is in objection.
                // Otherwise it opens the modify screen, and mContext must be an AppCompatActivity
                // for the cast to work.
                holderDisposable.add(RxView.clicks(tv_modify_car).subscribe(o -> {
                    if (info == null) {
                        ToastUtils.showToast("请刷新重试！");
                        return;
                    }
                    if ("1".equals(info.getIfObjection())) {  //1是异常
                        ToastUtils.showToast("您要操作的运单正处于异常中，请先去处理异常，再操作！");
                        return;
                    }
                    ModificationVehicleDriversActivity.startActivity((AppCompatActivity) mContext, info.getCarrierOrderId());
                }));

                //车辆司机列表数据
                RecyclerView rv_list_vehicle = holder.getView(R.id.rv_list_vehicle);
                // Each bind creates a new layout manager and vehicle adapter for this row's nested
                // list.
                rv_list_vehicle.setLayoutManager(new LinearLayoutManager(mContext));
                List<DispatchRecordVehicleInfo> vehicleList = info.getVehicleInfo();
                CommonAdapter vehicleAdapter = new CommonAdapter<DispatchRecordVehicleInfo>(mContext, R.layout.activity_dispatch_record_vehicle_item, vehicleList) {
                    @Override
                    public void convert(CustomViewHolder holder, DispatchRecordVehicleInfo mData, int position) {
                        //车牌号
                        TextView tv_vehicleNo = holder.getView(R.id.tv_vehicleNo);
                        tv_vehicleNo.setText(mData.getVehicleNo());

                        //司机姓名
                        TextView tv_driverName = holder.getView(R.id.tv_driverName);
                        tv_driverName.setText(mData.getDriverName());

                        //司机电话
                        TextView tv_driverMobile = holder.getView(R.id.tv_driverMobile);
                        tv_driverMobile.setText(mData.getDriverMobile());

                    }
                };

                rv_list_vehicle.setAdapter(vehicleAdapter);
            }
        };

        rv_list.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the modify-car or exception screens reloads
        // the record.
        mPresenter.dispatchRecord(dispatchId);
    }

    @Override
    public void refreshUI(DispatchRecordModel model) {
        // A null model leaves the summary and list as they were.
        if (model == null)
            return;
        // Blank counts are shown as "0". For example, count "2", arranged "30" and not-arranged
        // "10" show as 2 records, 30 carried and 10 left, each with the unit.
        String count = TextUtils.isEmpty(model.getDispatchCount()) ? "0" : model.getDispatchCount();
        String promise = TextUtils.isEmpty(model.getArrangedAmount()) ? "0" : model.getArrangedAmount();
        String remaining = TextUtils.isEmpty(model.getNotArrangedAmount()) ? "0" : model.getNotArrangedAmount();
        String goodUnit = UnitUtils.getGoodUnit(model.getGoodsUnit(), false);

        //如果是已取消的货源
        if ("3000".equals(status)) {
            // For source status 3000, the not-arranged amount is labelled as returned (退回) instead
            // of remaining (剩余). The <strong> tags bold the numbers through Html.fromHtml.
            tv_tip.setText(Html.fromHtml(String.format("调度记录 : <strong>%s</strong>笔，承运<strong>%s</strong>%s，退回<strong>%s</strong>%s", count, promise, goodUnit, remaining, goodUnit)));
        } else {
            //如果是正常货源
            tv_tip.setText(Html.fromHtml(String.format("调度记录 : <strong>%s</strong>笔，承运<strong>%s</strong>%s，剩余<strong>%s</strong>%s", count, promise, goodUnit, remaining, goodUnit)));
        }

        // The list is cleared before the add, so old rows disappear. An empty result still reaches
        // notifyDataSetChanged, which empties the list on screen.
        carrierOrderList.clear();
        if (!model.getCarrierOrderList().isEmpty())
            carrierOrderList.addAll(model.getCarrierOrderList());
        adapter.notifyDataSetChanged();
    }
}
