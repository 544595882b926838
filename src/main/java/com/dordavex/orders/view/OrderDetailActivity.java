/*
 * Shows one carrier order fetched by its id and lets the driver act on it. Each resume, and each
 * matching order-refresh bus message, asks the presenter for the order, and the presenter's
 * refresh callback fills every view and stores the model and its status. Click handlers read those
 * stored values to place calls, copy the order code, open the goods dialog or logistics screens,
 * or move to the upload screen. Phone and location permissions are requested on demand, and a
 * denial opens a hint dialog that leads to the app settings.
 */
package com.dordavex.orders.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.dialog.DFHint;
import com.dordavex.basemodule.dialog.DFOrderDetail;
import com.dordavex.basemodule.event.OrderDetailMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.basemodule.utils.GPSUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.utils.kotlin.ActivityEKt;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.OrdersDetailContract;
import com.dordavex.orders.model.OrderDetailModel;
import com.dordavex.orders.presenter.OrderDetailPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The presenter's refresh callback is the only writer of orderDetail, mModel, goods and status,
 * and every click handler reads them, so any action before the first successful fetch either
 * returns early or does nothing.
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements OrdersDetailContract.View {
    private static final String TAG = "DispatchDetailActivity";
    private String orderId;
    private TextView tv_copy;//复制
    /**
     * Holds the number for the next call; each call button overwrites it just before
     * requestCallPermission reads it.
     */
    private String phoneNum = AppConstants.getServicePhone();
    /**
     * Starts empty, so the submit switch and the page-tracking branches match nothing until a
     * refresh has stored a status.
     */
    private String status = "";
    private RelativeLayout rl_look_bill;//单据回执
    private LinearLayout ll_look_logistics;//物流详情
    private LinearLayout ll_demand_order;//复制运单号
    private TextView tv_reject_reupload;//查看驳回理由、重传材料

    /**
     * Set only when refresh receives a non-null model, so it keeps the last good order after a
     * failed fetch; mModel below is overwritten even with null.
     */
    private OrderDetailModel orderDetail;
    /**
     * Reused list instance: refresh clears and refills it, and the goods dialog receives this same
     * list.
     */
    private List<CarrierOrderDetailGoodsInfo> goods = new ArrayList<>();
    private ImageView iv_start_phone, iv_end_phone;//电话

    private LinearLayout ll_botton_card;//底部留言浮层
    private LinearLayout ll_remark;//底部留言浮层
    private TextView tv_remark;//底部留言浮层

    private LinearLayout ll_cancel_reason_card;//取消原因信息浮层
    private TextView tv_cancel_reason;
    private TextView tv_cancel_person;
    private TextView tv_cancel_time;

    private LinearLayout ll_reject_tips;//审核未通过提示
    private LinearLayout ll_btns;//底部按钮浮层
    private TextView tv_submit;//提交按钮


    private TextView tv_customer_order_code;//客单号
    private TextView tv_demand_order_id;//运单号
    private TextView tv_start_address;
    private TextView tv_start_address_detail;
    private TextView tv_start_name;
    private TextView tv_end_address;
    private TextView tv_end_address_detail;
    private TextView tv_end_name;
    private TextView tv_total;
    private TextView tv_goods_detail;
    private TextView tv_end_time;

    private DFHint mDfHint;
    private TextView tv_status;
    private ImageView iv_status, iv_sandglass;
    private OrderDetailModel mModel;

    /**
     * Also reads the "id" extra here, because onResume and the bus filter both use orderId.
     */
    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
    }

    @Override
    public int getContentView() {
        return R.layout.ordersmodule_activity_order_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // onResume and the bus handler call mPresenter, so it must be assigned before either of
        // them runs.
        mPresenter = new OrderDetailPresenter(this);
    }

    /**
     * Each click subscription is added with addDisposable, and the view fields it uses must
     * already be bound by initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initEvent() {
        super.initEvent();

        addDisposable(RxView.clicks(findViewById(R.id.iv_back))
                .subscribe(unit -> finish()));

        addDisposable(RxView.clicks(findViewById(R.id.iv_contact_customer))
                .subscribe(unit -> {
                    // Re-read on every tap, since phoneNum may still hold a load or unload number
                    // from an earlier call.
                    phoneNum = AppConstants.getServicePhone();
                    requestCallPermission();
                }));

        addDisposable(RxView.clicks(iv_start_phone)
                .subscribe(unit -> {
                    // Before the first successful refresh there is no order to read a number from,
                    // so the tap is ignored.
                    if (orderDetail == null)
                        return;
                    phoneNum = orderDetail.getLoadMobile();
                    requestCallPermission();
                }));

        addDisposable(RxView.clicks(iv_end_phone)
                .subscribe(unit -> {
                    if (orderDetail == null)
                        return;
                    phoneNum = orderDetail.getUnloadMobile();
                    requestCallPermission();
                }));

        addDisposable(RxView.clicks(tv_goods_detail)
                .subscribe(unit -> {
                    if (orderDetail == null)
                        return;
                    // Passes the goods unit label and the shared goods list that refresh keeps
                    // filled.
                    DFOrderDetail.newInstance(UnitUtils.getGoodUnit(orderDetail.getGoodsUnit(), false), goods).show(getSupportFragmentManager(), "DFOrderDetail");
                }));

        //物流详情
        addDisposable(RxView.clicks(ll_look_logistics)
                .subscribe(unit -> {
                    if (orderDetail == null)
                        return;
                    // Opens the logistics screen in mode 0; the reject/reupload link below opens
                    // it with the same ids but mode 1.
                    LogisticsActivity.startActivity(mContext, 0, orderDetail.getCarrierOrderId(),orderDetail.getCustomerOrderCode(), orderDetail.getCarrierOrderCode(), orderDetail.getStatus());
                }));
        //查看驳回理由、重传材料
        addDisposable(RxView.clicks(tv_reject_reupload)
                .subscribe(unit -> {
                    if (orderDetail == null)
                        return;
                    LogisticsActivity.startActivity(mContext, 1, orderDetail.getCarrierOrderId(), orderDetail.getCustomerOrderCode(),orderDetail.getCarrierOrderCode(), orderDetail.getStatus());
                }));

        //复制
        addDisposable(RxView.clicks(ll_demand_order)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Checks mModel rather than orderDetail, so after a null refresh copying stops
                    // working while the other handlers still use the last good order.
                    if (mModel != null) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("carrierOrderCodetext", mModel.getCarrierOrderCode()));
                        mContext.showMessage("已复制");
                    }
                }));

        //回执单据
        addDisposable(RxView.clicks(rl_look_bill)
                .subscribe(unit -> {
                    if (orderDetail == null)
                        return;
                }));

        //提交
        addDisposable(RxView.clicks(tv_submit)
                .subscribe(unit -> {
                    // An order flagged with ifObjection "1" is blocked here with a toast before
                    // any status action runs.
                    if (mModel != null && "1".equals(mModel.getIfObjection())) {
                        ToastUtils.showToast("您当前运单发生异常情况，请尽快联系客服处理！");
                        return;
                    }
                    // Uses the status from the last refresh; 10000 to 40000 each log an analytics
                    // event and then go through the location check, while 50000 and any other
                    // value do nothing.
                    switch (status) {
                        case "10000"://去提货
                            MobclickAgent.onEvent(mContext, "1100", "到达提货地");
                            checkPermissionsAndGotoUploadActivity();
                            break;
                        case "20000"://上报提货
                            MobclickAgent.onEvent(mContext, "1100", "提货");
                            checkPermissionsAndGotoUploadActivity();
                            break;
                        case "30000"://去卸货
                            MobclickAgent.onEvent(mContext, "1200", "到达卸货地");
                            checkPermissionsAndGotoUploadActivity();
                            break;
                        case "40000"://上报卸货
                            MobclickAgent.onEvent(mContext, "1200", "卸货");
                            checkPermissionsAndGotoUploadActivity();
                            break;
                        case "50000"://完成订单
                            break;
                    }
                }));
    }

    /**
     * The upload screen is reached only when location permission is granted and GPS is on; a
     * denial shows the settings hint and GPS off shows a toast.
     */
    private void checkPermissionsAndGotoUploadActivity() {
        addDisposable(new RxPermissions(this)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (GPSUtils.isOPen(OrderDetailActivity.this)) {
                            gotoUploadActivity();
                        } else {
                            ToastUtils.showToast("您未开启定位信息无法提卸货，请开启定位！");
                        }
                    } else {
                        gotoDFHint("定位服务未开启", "请在系统设置中开启定位服务！", "取消", "设置");
                    }
                }));
    }

    /**
     * Keeps at most one hint dialog: a visible one is dismissed before the new one is created, and
     * the title doubles as the fragment tag.
     */
    private void gotoDFHint(String title, String content, String btn_left, String btn_right) {
        if (mDfHint != null && mDfHint.isVisible())
            mDfHint.dismiss();
        mDfHint = null;
        mDfHint = DFHint.newInstance(title, content, btn_left, btn_right);
        mDfHint.show(getSupportFragmentManager(), title);
        // The left button and the dismiss callback do nothing here; only the right button acts,
        // opening the system settings page for this app.
        mDfHint.setCallback(new DFHint.Callback() {
            @Override
            public void clickLeft() {
            }

            @Override
            public void clickRight() {
                ActivityEKt.gotoAppSetting(OrderDetailActivity.this);
            }

            @Override
            public void dismiss() {

            }
        });
    }

    private void gotoUploadActivity() {
        // Reached only after the permission and GPS checks, but the order may still be unloaded,
        // so it is checked again.
        if (orderDetail == null)
            return;

        // Sends only the carrier order id plus the fixed flag and order type; the upload screen
        // gets no status from here.
        UploadActivity.startActivity(OrderDetailActivity.this, true, orderDetail.getCarrierOrderId(), OrderTypeEnum.Y);
    }


    /**
     * Subscribes to the refresh bus first, then binds every view field that the click handlers and
     * refresh use.
     */
    @Override
    protected void initView() {

        //订单详细刷新
        initBus();

        iv_sandglass = findViewById(R.id.iv_sandglass);
        tv_status = findViewById(R.id.tv_status);
        ll_look_logistics = findViewById(R.id.ll_look_logistics);
        tv_customer_order_code = findViewById(R.id.tv_customer_order_code);
        tv_demand_order_id = findViewById(R.id.tv_demand_order_id);
        ll_demand_order = findViewById(R.id.ll_demand_order);
        tv_copy = findViewById(R.id.tv_copy);
        // Underlines the copy label through its paint flags.
        tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rl_look_bill = findViewById(R.id.rl_look_bill);

        iv_status = findViewById(R.id.iv_status);
        tv_start_address = findViewById(R.id.tv_start_address);
        tv_start_address_detail = findViewById(R.id.tv_start_address_detail);
        tv_start_name = findViewById(R.id.tv_start_name);
        iv_start_phone = findViewById(R.id.iv_start_phone);
        tv_end_address = findViewById(R.id.tv_end_address);
        tv_end_address_detail = findViewById(R.id.tv_end_address_detail);
        tv_end_name = findViewById(R.id.tv_end_name);
        iv_end_phone = findViewById(R.id.iv_end_phone);
        tv_total = findViewById(R.id.tv_total);
        tv_goods_detail = findViewById(R.id.tv_goods_detail);
        tv_end_time = findViewById(R.id.tv_end_time);

        ll_botton_card = findViewById(R.id.ll_botton_card);
        ll_remark = findViewById(R.id.ll_remark);
        tv_remark = findViewById(R.id.tv_remark);

        ll_cancel_reason_card = findViewById(R.id.ll_cancel_reason_card);
        tv_cancel_reason = findViewById(R.id.tv_cancel_reason);
        tv_cancel_person = findViewById(R.id.tv_cancel_person);
        tv_cancel_time = findViewById(R.id.tv_cancel_time);

        ll_btns = findViewById(R.id.ll_btns);
        tv_submit = findViewById(R.id.tv_submit);

        ll_reject_tips = findViewById(R.id.ll_reject_tips);
        tv_reject_reupload = findViewById(R.id.tv_reject_reupload);
        // Underlined like the copy label to mark it as a tappable link.
        tv_reject_reupload.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


    }

    /**
     * Ends the same page name that onResume started for the current status, so each page start has
     * a matching end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ("10000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageEnd("待提货-待到达提货地");
        } else if ("30000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageEnd("待卸货-待到达卸货地");
        } else if ("20000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageEnd("待提货-提货");
        } else if ("40000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageEnd("待卸货-卸货");
        }


        // After onPause the activity state may already be saved, so the dialog is dismissed in a
        // way that tolerates state loss.
        if (mDfHint != null && mDfHint.isVisible()) {
            mDfHint.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning from the upload or logistics screens shows
        // the new state.
        mPresenter.getOrderDetail(orderId);
        // The fetch result arrives later, so page tracking uses the status from the previous
        // refresh; on the first resume status is still empty and no page starts.
        if ("10000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageStart("待提货-待到达提货地");
        } else if ("30000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageStart("待卸货-待到达卸货地");
        } else if ("20000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageStart("待提货-提货");
        } else if ("40000".equals(status)) {
            com.umeng.analytics.MobclickAgent.onPageStart("待卸货-卸货");
        }
    }

    /**
     * A null model hides the logistics and goods-detail entries and leaves the other views as they
     * were; a non-null model is copied into the fields and every view.
     */
    @Override
    public void refresh(OrderDetailModel model) {
        mModel = model;
        if (model != null) {
            ll_look_logistics.setVisibility(View.VISIBLE);
            tv_goods_detail.setVisibility(View.VISIBLE);
            // The audit stamp stays hidden unless a 50000 or 60000 branch below shows it.
            iv_status.setVisibility(View.GONE);
            orderDetail = model;
            goods.clear();
            // The goods list is only copied when non-empty, so an order without goods leaves the
            // dialog list empty after the clear above.
            if (!model.getCarrierOrderDetailGoodsInfo().isEmpty()) {
                goods.addAll(model.getCarrierOrderDetailGoodsInfo());
            }
            String buttonText = orderDetail.getButtonText();
            // The bottom button's visibility and label come from the server text, but its action
            // is chosen by status in the submit handler.
            if (TextUtils.isEmpty(buttonText)) {
                ll_btns.setVisibility(View.GONE);
            } else {
                tv_submit.setText(buttonText);
                ll_btns.setVisibility(View.VISIBLE);
            }

            // The remark card and its row show only when the remark text is non-empty.
            ll_botton_card.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
            ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
            tv_remark.setText(model.getRemark());

            // Saved for the submit handler and for the onPause and onResume page tracking.
            status = model.getStatus();
            // Reset on each refresh so a reject hint from an earlier state does not remain; only
            // the audit value "2" turns it back on.
            ll_reject_tips.setVisibility(View.GONE);


            // Status "0" is the only branch that shows the cancel card; a status not listed here
            // leaves the status icon, text, color and cancel card as the last refresh set them.
            if ("0".equals(status)) {
                // In every branch an ifObjection value of "1" replaces the status icon with the
                // red warning triangle.
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_cancel);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FF999999"));
                ll_cancel_reason_card.setVisibility(View.VISIBLE);
                tv_cancel_reason.setText(model.getCancelReason());
                tv_cancel_person.setText(model.getCancelOperatorName());
                tv_cancel_time.setText(model.getCancelTime());
            } else if ("10000".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_normal);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_cancel_reason_card.setVisibility(View.GONE);
            } else if ("20000".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_normal);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_cancel_reason_card.setVisibility(View.GONE);
            } else if ("30000".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_normal);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_cancel_reason_card.setVisibility(View.GONE);
            } else if ("40000".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_cancel);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_cancel_reason_card.setVisibility(View.GONE);
            } else if ("50000".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_normal);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_cancel_reason_card.setVisibility(View.GONE);
                //审核状态 0-未审核 1-已审核 2-驳回 null-未知
                String ticketsAuditStatus = model.getTicketsAuditStatus();
                // Example: status "50000" with audit status "2" shows the reject stamp and the
                // reject hint, while null or any unlisted value hides both.
                if ("0".equals(ticketsAuditStatus)) {//审核状态 0-未审核

                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.order_status_no_audit);
                } else if ("1".equals(ticketsAuditStatus)) {//审核状态 1-已审核

                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.order_status_audit);
                } else if ("2".equals(ticketsAuditStatus)) {//审核状态 2-驳回

                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.order_status_reject);
                    ll_reject_tips.setVisibility(View.VISIBLE);
                } else {
                    iv_status.setVisibility(View.GONE);
                    ll_reject_tips.setVisibility(View.GONE);

                }
            } else if ("60000".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_normal);
                tv_status.setText(orderDetail.getStateName());
                // Same audit handling as 50000, but the status text uses its own color.
                tv_status.setTextColor(Color.parseColor("#FF333333"));
                ll_cancel_reason_card.setVisibility(View.GONE);
                String ticketsAuditStatus = model.getTicketsAuditStatus();
                if ("0".equals(ticketsAuditStatus)) {//审核状态 0-未审核
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.order_status_no_audit);
                } else if ("1".equals(ticketsAuditStatus)) {//审核状态 1-已审核
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.order_status_audit);
                } else if ("2".equals(ticketsAuditStatus)) {//审核状态 2-驳回
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.order_status_reject);
                    ll_reject_tips.setVisibility(View.VISIBLE);
                } else {
                    iv_status.setVisibility(View.GONE);
                    ll_reject_tips.setVisibility(View.GONE);

                }
            } else if ("1".equals(status)) {
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ? R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_cancel);
                tv_status.setText(orderDetail.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_cancel_reason_card.setVisibility(View.GONE);
            }


            // Shows a placeholder when there is no customer code, else the code with its label.
            tv_customer_order_code.setText(TextUtils.isEmpty(model.getCustomerOrderCode()) ? "暂无客单号" : ("客单号：" + model.getCustomerOrderCode()));
            tv_demand_order_id.setText("星运单号 : " + model.getCarrierOrderCode());
            tv_start_address.setText(model.getLoadCityName() + model.getLoadAreaName() );
            // Warehouse and detail address are joined with two spaces, e.g. "A  B".
            tv_start_address_detail.setText(String.format("%1$s  %2$s", orderDetail.getLoadWarehouse(), orderDetail.getLoadDetailAddress()));
            tv_start_name.setText(model.getLoadPerson());
            // INVISIBLE rather than GONE keeps the row layout fixed when there is no load number.
            iv_start_phone.setVisibility(TextUtils.isEmpty(model.getLoadMobile()) ? View.INVISIBLE : View.VISIBLE);

            tv_end_address.setText(model.getUnloadCityName() + model.getUnloadAreaName());
            tv_end_address_detail.setText(String.format("%1$s  %2$s", orderDetail.getUnloadWarehouse(), orderDetail.getUnloadDetailAddress()));
            tv_end_name.setText(model.getUnloadPerson());
            iv_end_phone.setVisibility(TextUtils.isEmpty(model.getUnloadMobile()) ? View.INVISIBLE : View.VISIBLE);
            // With a capacity the total reads amount then capacity in brackets, e.g. amount "12"
            // and capacity "30" give "12(30)"; otherwise the amount alone is shown.
            if (!TextUtils.isEmpty(model.getTotalCapacity())) {
                tv_total.setText(model.getTotalAmount() + "(" + model.getTotalCapacity() + ")");
            } else {
                tv_total.setText(model.getTotalAmount());
            }
            tv_end_time.setText(model.getExpectArrivalTime());
        } else {
            this.ll_look_logistics.setVisibility(View.GONE);
            tv_goods_detail.setVisibility(View.GONE);
        }
    }

    private void requestCallPermission() {
        // An empty number is reported before any permission prompt, so the dialog never opens for
        // nothing.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }
        // Call permission is checked on each tap; a grant places the call right away and a denial
        // shows the settings hint.
        addDisposable(new RxPermissions(this)
                .requestEachCombined(Manifest.permission.CALL_PHONE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permission -> {
                    if (permission.granted) {
                        call();
                    } else {
                        gotoDFHint("拨打电话权限未开启", "拨打电话失败，请在系统设置中开启拨打电话权限！", "取消", "设置");
                    }
                }));
    }

    @SuppressLint("MissingPermission")
    private void call() {
        // ACTION_CALL dials immediately without the dialer confirmation, which is why the
        // CALL_PHONE grant above comes first.
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum)));
    }

    //订单详细刷新
    private void initBus() {
        // Only messages whose id equals this screen's orderId trigger a fetch; errors from the bus
        // are ignored.
        addDisposable(RxBus.getInstanceBus().doSubscribe(OrderDetailMsg.class,
                msg -> {
                    if (msg.getId().equals(orderId)) {
                        Logger.e("123====", "刷新了订单详情！");
                        mPresenter.getOrderDetail(orderId);
                    }
                }, e -> {
                }));
    }
}
