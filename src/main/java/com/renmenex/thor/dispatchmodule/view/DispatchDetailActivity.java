/*
 * Shows one dispatch (demand) order and lets the user act on it: call contacts, view goods,
 * logistics and dispatch records, complete the dispatch, arrange vehicles, rate, copy the order
 * code, and preview or download the contract. Each onResume asks DispatchDetailPresenter for the
 * detail of id_2, and the presenter answers through refresh, which stores the model and sets the
 * screen for the chosen status. Click handlers built in initEvent read the model that refresh last
 * stored, so they depend on a reply having arrived. A DispatchMsg for the same id on RxBus and a
 * successful completeDispatch both trigger the same reload.
 */
package com.renmenex.thor.dispatchmodule.view;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.contract.DispatchDetailContract;
import com.renmenex.thor.dispatchmodule.presenter.DispatchDetailPresenter;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.ContractPreviewDetailEnum;
import com.dordavex.basemodule.dialog.DFDispatchDetail;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.DispatchFragmentEnumMsg;
import com.dordavex.basemodule.event.msg.DispatchMsg;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailGoodsInfo;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailModel;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.UnitUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 调度详情页 Activity
 */
public class DispatchDetailActivity extends BaseActivity<DispatchDetailPresenter> implements    DispatchDetailContract.View,
        EasyPermissions.PermissionCallbacks {

    /**
     * Log tag; onNewIntent uses it.
     */
    private static final String TAG = "DispatchDetailActivity";

    private static final int CODE_CALL_PHONE = 1001;

    /**
     * Request code passed to ContractPreviewDetailActivity; onActivityResult only acts on code 2,
     * so results coming back with this code are ignored there.
     */
    private static final int REQUEST_CODE = 867;

    private NestedScrollView ns;
    private ImageView iv_sandglass;
    private TextView tv_status;
    private LinearLayout ll_look_logistics;
    private LinearLayout ll_clock_bg;
    private TextView tv_customer_order_code;
    private TextView tv_demand_order_id;
    private LinearLayout ll_demand_order;
    private TextView tv_copy;
    private TextView tv_start_address;
    private TextView tv_start_address_detail;
    private TextView tv_start_name;
    private ImageView iv_start_phone;
    private TextView tv_end_address;
    private TextView tv_end_address_detail;
    private TextView tv_end_name;
    private ImageView iv_end_phone;
    private TextView tv_total;
    private TextView tv_goods_detail;
    private TextView tv_end_time;

    private LinearLayout ll_my_price;
    private TextView tv_price;

    private LinearLayout ll_mark_card;
    private LinearLayout ll_remark;
    private TextView tv_remark;
    private LinearLayout ll_dispatch_record_card;
    private TextView tv_dispatch_record_num;
    private TextView tv_tonnage_num;
    private LinearLayout ll_reason;
    private TextView tv_reason;

    private LinearLayout ll_btns;
    private TextView tv_complete;
    private TextView tv_dispatch_vehicle;
    private TextView tv_add_appraise;
    private TextView tv_look_appraise;
    // 客服电话
    private String phoneNum = AppConstants.getServicePhone();
    private ExitCommonDialog completeDispatchDialog;//完成调度弹窗

    /**
     * Latest presenter result as given to refresh, including null; the complete, vehicle, rating
     * and copy handlers check this field to block actions while no detail is loaded or the order
     * is flagged.
     */
    private DispatchDetailModel mModel;
    //数据 BUNDLE
    private String id_2;
    /**
     * Status that picks the refresh branch: statusFirst when it is "2" or "3", otherwise the
     * status from the model; the contract card reads it too.
     */
    private String status = "";
    /**
     * Status passed in the launch intent; only "2" and "3" override the server status. For
     * example, statusFirst "2" with a model status of "3000" still shows the "2" branch.
     */
    private String statusFirst = "";
    /**
     * Same object as mModel, but only set when refresh gets a non-null model, so after a null
     * result it keeps the previous detail for the click handlers.
     */
    private DispatchDetailModel dispatchDetailModel;
    /**
     * Goods rows for DFDispatchDetail; refresh clears and refills this one list instance instead
     * of replacing it.
     */
    private List<DispatchDetailGoodsInfo> dispatchDetailGoodsInfos = new ArrayList<>();
    //合同签署
    private LinearLayout ll_sign_contract_card;//电子合同卡片
    private TextView tv_contract_status_label;//合同状态
    private LinearLayout ll_sign_contract_bottom;//底部
    private TextView tv_contract_code;//合同编号
    private TextView tv_contract_time;//时间
    private TextView tv_contract_look;//查看
    private TextView tv_contract_download;//下载


    /**
     * 直接拨打电话
     */
    @SuppressLint("MissingPermission")
    private void call() {
        // 用intent启动拨打电话
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
    }

    /**
     * Listens on RxBus for DispatchMsg and reloads the detail when the message is for this
     * screen's order; the subscription goes through addDisposable with the others.
     */
    private void initBus() {
        this.addDisposable(RxBus.getInstanceBus()
                .doSubscribe(DispatchMsg.class, new Consumer<DispatchMsg>() {
                    @Override
                    public void accept(DispatchMsg msg) throws Exception {
                        String id = msg.getId();
                        // Messages for other orders are dropped, so only a change to this order
                        // causes a network reload.
                        if (!id_2.equals(id)) {
                            return;
                        }
                        Logger.e("123====", "刷新了调度列表！");
                        // Same presenter call as onResume; the answer comes back through refresh.
                        mPresenter.getDispatchDetail(id_2);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Stream errors are only logged; the screen keeps its current data.
                        Logger.e("123===", "调度详情：" + e.getMessage());
                    }
                }));

    }


    /**
     * Entry point for every phone button: callers first put the number in phoneNum, then call
     * this; after a grant EasyPermissions re-invokes it through the annotation and it dials the
     * same phoneNum.
     */
    @AfterPermissionGranted(CODE_CALL_PHONE)
    private void requestCallPermission() {
        // An empty or null number, for example a contact with no mobile, stops here with a message
        // instead of a permission prompt or a call.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }

        // 检查 CALL_PHONE 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
            // Below API 23 permissions are granted at install, so the SDK check sends those
            // devices straight to call(); on newer ones the dialog result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.message_permission_phone),
                    CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
        } else {
            // call() starts an ACTION_CALL intent for "tel:" plus phoneNum, which dials at once
            // rather than opening the dialer.
            call();
        }
    }

    /**
     * Builds the dispatch record summary: count, arranged amount with unit, and remaining amount
     * with unit. Empty values become "0". For example count "3", arranged "20" and remaining empty
     * give "3笔，承运20<unit>，剩余0<unit>", with the unit text from UnitUtils.getGoodUnit.
     */
    private void setTvDispatchRecordNumStr(DispatchDetailModel dispatchDetailModel) {
        tv_dispatch_record_num.setText(String.format("%s笔，承运%s%s，剩余%s%s",
                TextUtils.isEmpty(dispatchDetailModel.getDispatchCount()) ? "0" : dispatchDetailModel.getDispatchCount(),
                TextUtils.isEmpty(dispatchDetailModel.getArrangedAmount()) ? "0" : dispatchDetailModel.getArrangedAmount(),
                UnitUtils.getGoodUnit(dispatchDetailModel.getGoodsUnit(), false),
                TextUtils.isEmpty(dispatchDetailModel.getNotArrangedAmount()) ? "0" : dispatchDetailModel.getNotArrangedAmount(),
                UnitUtils.getGoodUnit(dispatchDetailModel.getGoodsUnit(), false)
        ));
    }

    /**
     * Presenter callback after completeDispatch succeeds: closes the confirmation dialog if one
     * was built, then reloads so refresh shows the new status and buttons.
     */
    @Override
    public void completeDispatchSuccess() {
        //完成调度成功
        if (completeDispatchDialog != null) {
            completeDispatchDialog.dismiss();
        }
        mPresenter.getDispatchDetail(id_2);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // Reads the order id and the optional status override from the launch intent; onResume
        // later uses id_2 for the fetch.
        id_2 = getIntent().getStringExtra("id");
        statusFirst = getIntent().getStringExtra("statusFirst");

        // The base toolbar is hidden, since the layout's own iv_back handles leaving; its
        // left-click listener still posts DispatchFragmentEnumMsg.ALL on the bus.
        toolbar.setToolbarVisible(false)
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.getInstanceBus().post(DispatchFragmentEnumMsg.ALL);
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_dispatch_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // Presenter is created here with this view; onResume and every action handler call through
        // mPresenter.
        mPresenter = new DispatchDetailPresenter(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Each RxView click stream goes through addDisposable; these streams need the view fields
        // that initView looks up.
        addDisposable(RxView.clicks(findViewById(R.id.iv_back)).subscribe(unit -> finish()));

        addDisposable(RxView.clicks(findViewById(R.id.iv_contact_customer))
                .subscribe(unit -> {
                    // phoneNum is reset to the service number on each tap because the load and
                    // unload buttons overwrite it.
                    phoneNum = AppConstants.getServicePhone();
                    requestCallPermission();
                }));

        addDisposable(RxView.clicks(iv_start_phone)
                .subscribe(unit -> {
                    // Uses the last loaded model's load mobile; requestCallPermission rejects an
                    // empty value.
                    phoneNum = dispatchDetailModel.getLoadMobile();
                    requestCallPermission();
                }));

        addDisposable(RxView.clicks(iv_end_phone)
                .subscribe(unit -> {
                    phoneNum = dispatchDetailModel.getUnloadMobile();
                    requestCallPermission();
                }));

        // Opens the goods dialog with the unit text and the goods list that refresh filled;
        // nothing opens before the first non-null result.
        addDisposable(RxView.clicks(tv_goods_detail)
                .subscribe(unit -> {
                    if (dispatchDetailModel == null) {
                        return;
                    }
                    DFDispatchDetail.newInstance(UnitUtils.getGoodUnit(dispatchDetailModel.getGoodsUnit(), false), dispatchDetailGoodsInfos)
                            .show(getSupportFragmentManager(), "DFDispatchDetail");
                }));

        addDisposable(RxView.clicks(tv_dispatch_record_num).subscribe(unit -> {
            if (dispatchDetailModel == null) {
                return;
            }
            // Sends the demand order id, code and status to the dispatch record screen.
            navigationTo(new Intent(DispatchDetailActivity.this, DispatchRecordActivity.class)
                    .putExtra("id", dispatchDetailModel.getDemandOrderId())
                    .putExtra("orderCode", dispatchDetailModel.getDemandOrderCode())
                    .putExtra("status", dispatchDetailModel.getStatus()));

        }));

        // Both the logistics row and the clock area open the same logistics screen with the demand
        // order id and customer order code; refresh shows one or the other depending on status.
        addDisposable(RxView.clicks(ll_look_logistics).subscribe(unit -> {
            navigationTo(new Intent(DispatchDetailActivity.this, DispatchLogisticsActivity.class)
                    .putExtra("id", dispatchDetailModel.getDemandOrderId())
                    .putExtra("cid", dispatchDetailModel.getCustomerOrderCode()));
        }));

        addDisposable(RxView.clicks(ll_clock_bg).subscribe(unit -> {
            navigationTo(new Intent(DispatchDetailActivity.this, DispatchLogisticsActivity.class)
                    .putExtra("id", dispatchDetailModel.getDemandOrderId())
                    .putExtra("cid", dispatchDetailModel.getCustomerOrderCode()));
        }));

        addDisposable(RxView.clicks(tv_complete).subscribe(unit -> {//完成调度

            // An order flagged with objection "1" is blocked with a toast before any dialog is
            // built; a null mModel skips this check and goes on to the dialog.
            if (mModel != null && "1".equals(mModel.getIfObjection())) {
                ToastUtils.showToast("您当前需求单发生异常情况，请尽快联系客服处理！");
                return;
            }

            // A new dialog is built on every tap and kept in completeDispatchDialog so
            // completeDispatchSuccess can dismiss it.
            completeDispatchDialog = new ExitCommonDialog(mContext);
            // The title is HTML text with the unarranged amount and unit highlighted; for example
            // amount "12" puts "12" plus the unit inside the orange font tag.
            completeDispatchDialog.setTitle(String.format("该需求单还有<font color='#FF7721'>%s%s</font>货物未<br/>安排车主,是否确认完成调度?",
                    dispatchDetailModel.getNotArrangedAmount(), UnitUtils.getGoodUnit(dispatchDetailModel.getGoodsUnit(), false)));
            Button bt_confirm = completeDispatchDialog.getBt_confirm();
            bt_confirm.setText("确认");
            bt_confirm.setTextColor(Color.parseColor("#FF3A3A3A"));
            // Confirming only sends the request; the dialog stays open until
            // completeDispatchSuccess dismisses it.
            completeDispatchDialog.setOnConfirmListener(view -> {
                mPresenter.completeDispatch(id_2);
            });
            completeDispatchDialog.show();
        }));

        // Blocked until a detail is loaded and when the order is flagged with objection "1".
        addDisposable(RxView.clicks(tv_dispatch_vehicle).subscribe(unit -> {
            if (mModel == null) {
                return;
            }

            if ("1".equals(mModel.getIfObjection())) {
                ToastUtils.showToast("您当前需求单发生异常情况，请尽快联系客服处理！");
                return;
            }

            // Opens vehicle arrangement with request code 1, the order id and the carrier company
            // id; onActivityResult does not act on code 1, and the screen reloads in onResume on
            // return.
            DispatchCarActivity.startActivityForResult(this, 1,
                    id_2, mModel.getCompanyCarrierId(), 2000);


        }));

        // Opens the rating screen with the order id, customer order code and demand order code,
        // plus the value 2.
        addDisposable(RxView.clicks(tv_add_appraise).subscribe(unit ->
                EvaluateInterfaceActivity.starActivity(this,
                id_2, dispatchDetailModel.getCustomerOrderCode(),
                dispatchDetailModel.getDemandOrderCode(),
                2)));

        addDisposable(RxView.clicks(tv_look_appraise).subscribe(unit -> {

            if (mModel != null && "1".equals(mModel.getIfObjection())) {
                ToastUtils.showToast("您当前需求单发生异常情况，请尽快联系客服处理！");
                return;
            }
            // Reached only when the order is not flagged with objection "1".
            AppraiseDetailActivity.startActivity(this, id_2);
        }));

        // throttleFirst keeps the first click and drops others within one second, so double taps
        // open one preview; the two empty strings fill the preview and file address arguments.
        addDisposable(RxView.clicks(tv_contract_look)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
            //带上 合同id  合同状态 预览地址 文件地址
            ContractPreviewDetailActivity.startActivityForResult(mContext, mModel.getOnlineContractId(), ContractPreviewDetailEnum.look,"","",REQUEST_CODE);
        }));

        addDisposable(RxView.clicks(tv_contract_download)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                    // Download URL is the API base plus the contract download path, with the
                    // online contract id as a query parameter.
                    String baseUrl = RetroAPIFactory.BASEURL + "api/onlineSignContract/downloadContract?onlineSigningContractId=" + dispatchDetailModel.getOnlineContractId();
                    // The presenter downloads from that URL and is given the contract code
                    // followed by "合同" as the file name.
                    mPresenter.processDownLoad(baseUrl, dispatchDetailModel.getContractCode() + "合同");
        }));

        addDisposable(RxView.clicks(ll_demand_order)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                    if (mModel == null) {
                        return;
                    }
                    // Copies the demand order code as plain text to the system clipboard and
                    // confirms with a short message; throttled like the contract actions.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clipData = ClipData.newPlainText("carrierOrderCodetext",
                            dispatchDetailModel.getDemandOrderCode());
                    cmb.setPrimaryClip(clipData);
                    mContext.showMessage("已复制");
                }));

    }

    @Override
    protected void initView() {

        // The bus listener is registered before the views are looked up; its reload goes through
        // refresh, which needs those views.
        initBus();

        ns = (NestedScrollView) findViewById(R.id.ns);
        iv_sandglass = (ImageView) findViewById(R.id.iv_sandglass);
        tv_status = (TextView) findViewById(R.id.tv_status);
        ll_look_logistics = (LinearLayout) findViewById(R.id.ll_look_logistics);
        ll_clock_bg = (LinearLayout) findViewById(R.id.ll_clock_bg);
        tv_customer_order_code = (TextView) findViewById(R.id.tv_customer_order_code);
        tv_demand_order_id = (TextView) findViewById(R.id.tv_demand_order_id);
        ll_demand_order = (LinearLayout) findViewById(R.id.ll_demand_order);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        // setFlags replaces every paint flag with the underline flag alone rather than adding it.
        tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_start_address_detail = (TextView) findViewById(R.id.tv_start_address_detail);
        tv_start_name = (TextView) findViewById(R.id.tv_start_name);
        iv_start_phone = (ImageView) findViewById(R.id.iv_start_phone);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_end_address_detail = (TextView) findViewById(R.id.tv_end_address_detail);
        tv_end_name = (TextView) findViewById(R.id.tv_end_name);
        iv_end_phone = (ImageView) findViewById(R.id.iv_end_phone);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_goods_detail = (TextView) findViewById(R.id.tv_goods_detail);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        ll_my_price = (LinearLayout) findViewById(R.id.ll_my_price);
        tv_price = (TextView) findViewById(R.id.tv_price);

        ll_mark_card = (LinearLayout) findViewById(R.id.ll_mark_card);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_dispatch_record_card = (LinearLayout) findViewById(R.id.ll_dispatch_record_card);
        tv_dispatch_record_num = (TextView) findViewById(R.id.tv_dispatch_record_num);
        tv_tonnage_num = (TextView) findViewById(R.id.tv_tonnage_num);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_dispatch_vehicle = (TextView) findViewById(R.id.tv_dispatch_vehicle);
        tv_add_appraise = (TextView) findViewById(R.id.tv_add_appraise);
        tv_look_appraise = (TextView) findViewById(R.id.tv_look_appraise);

        //合同签署
        ll_sign_contract_card = (LinearLayout) findViewById(R.id.ll_sign_contract_card);
        tv_contract_status_label = (TextView) findViewById(R.id.tv_contract_status_label);
        ll_sign_contract_bottom = (LinearLayout) findViewById(R.id.ll_sign_contract_bottom);
        tv_contract_code = (TextView) findViewById(R.id.tv_contract_code);
        tv_contract_time = (TextView) findViewById(R.id.tv_contract_time);
        tv_contract_look = (TextView) findViewById(R.id.tv_contract_look);
        tv_contract_download = (TextView) findViewById(R.id.tv_contract_download);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only request code 2 closes this screen, and only with RESULT_OK.
        if (requestCode == 2) {//关闭此界面
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch of this instance switches to the new order id only when the intent carries a
        // non-empty one; onResume, which follows onNewIntent, then loads it.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            id_2 = intent.getStringExtra("id");
        }

        Logger.i(TAG, "onNewIntent: " + id_2);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial can only be reversed in system settings, so a dialog leading there is
        // shown; an ordinary denial just shows a message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 当权限被永久拒绝的时候显示对话框用于提示打开系统权限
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
        // A grant for CODE_CALL_PHONE does not dial here; that grant reaches call() through the
        // @AfterPermissionGranted re-run of requestCallPermission.
        if (requestCode != CODE_CALL_PHONE) {
            call();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the annotated method on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The detail is fetched on every resume, so returning from the car, rating, contract or
        // record screens shows fresh data.
        mPresenter.getDispatchDetail(id_2);
    }

    @Override
    public void refresh(DispatchDetailModel model) {
        // mModel takes the result even when it is null, so handlers that check mModel stop working
        // until the next non-null result.
        mModel = model;
        if (model != null) {
            ns.setVisibility(View.VISIBLE);
            tv_goods_detail.setVisibility(View.VISIBLE);

            //刷新之前存下model
            dispatchDetailModel = model;

            // Clearing before adding keeps repeated refreshes from adding the goods twice; the
            // list from the model is used as given.
            dispatchDetailGoodsInfos.clear();
            if (!model.getGoodsList().isEmpty()) {
                dispatchDetailGoodsInfos.addAll(model.getGoodsList());
            }

            // Only override values "2" and "3" replace the server status; any other or missing
            // statusFirst uses model.getStatus().
            if ("2".equals(statusFirst) || "3".equals(statusFirst)) {
                status = statusFirst;
            } else {
                status = model.getStatus();
            }

            // Each status branch sets the icon, status text and color, the logistics or clock row,
            // the remark and reason cards and the bottom buttons; a status matching no branch
            // leaves those views as the previous refresh or the layout set them.
            if ("1".equals(status)) {//已取消
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ?
                        R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_cancel);
                ll_look_logistics.setVisibility(View.VISIBLE);
                ll_clock_bg.setVisibility(View.GONE);

                tv_status.setText("已取消");
                tv_status.setTextColor(Color.parseColor("#FF333333"));

                // The note card shows if either the remark or the cancel reason is present; the
                // two rows inside it are shown one by one below.
                if (TextUtils.isEmpty(model.getRemark()) && TextUtils.isEmpty(model.getCancelReason())) {
                    ll_mark_card.setVisibility(View.GONE);
                } else {
                    ll_mark_card.setVisibility(View.VISIBLE);
                }

                // The remark row hides when empty, but its text is set in any case.
                ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
                tv_remark.setText(model.getRemark());
                // The record card hides for a count that is empty or exactly "0"; a value such as
                // "00" would still show it.
                if (TextUtils.isEmpty(model.getDispatchCount()) || "0".equals(model.getDispatchCount())) {
                    ll_dispatch_record_card.setVisibility(View.GONE);
                } else {
                    ll_dispatch_record_card.setVisibility(View.VISIBLE);
                }

                // The summary text is set even when the card is hidden, so it is correct once the
                // card shows.
                setTvDispatchRecordNumStr(model);

                ll_reason.setVisibility(TextUtils.isEmpty(model.getCancelReason()) ? View.GONE : View.VISIBLE);
                tv_reason.setText(model.getCancelReason());

                // The action bar is hidden for this status, so none of its four buttons can be
                // tapped.
                ll_btns.setVisibility(View.GONE);
            } else if ("1000".equals(status)) {//待调度
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ?
                        R.drawable.ic_warning_detail_triangle_red :
                        R.drawable.icon_sandglass_normal);
                ll_look_logistics.setVisibility(View.VISIBLE);
                ll_clock_bg.setVisibility(View.GONE);

                tv_status.setText("待调度");
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));

                if (TextUtils.isEmpty(model.getRemark()) && TextUtils.isEmpty(model.getCancelReason())) {
                    ll_mark_card.setVisibility(View.GONE);
                } else {
                    ll_mark_card.setVisibility(View.VISIBLE);
                }

                ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
                tv_remark.setText(model.getRemark());
                if (TextUtils.isEmpty(model.getDispatchCount()) || "0".equals(model.getDispatchCount())) {
                    ll_dispatch_record_card.setVisibility(View.GONE);
                } else {
                    ll_dispatch_record_card.setVisibility(View.VISIBLE);
                }

                setTvDispatchRecordNumStr(model);

                ll_reason.setVisibility(View.GONE);

                // In this state only the vehicle arrangement button is offered.
                ll_btns.setVisibility(View.VISIBLE);
                tv_dispatch_vehicle.setVisibility(View.VISIBLE);//安排车辆
                tv_complete.setVisibility(View.GONE);//完成调度
                tv_add_appraise.setVisibility(View.GONE);//评价
                tv_look_appraise.setVisibility(View.GONE);//查看评价
            } else if ("2000".equals(status)) {//部分调度
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ?
                        R.drawable.ic_warning_detail_triangle_red :
                        R.drawable.icon_sandglass_normal);
                ll_look_logistics.setVisibility(View.VISIBLE);
                ll_clock_bg.setVisibility(View.GONE);

                tv_status.setText("部分调度");
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));

                if (TextUtils.isEmpty(model.getRemark()) && TextUtils.isEmpty(model.getCancelReason())) {
                    ll_mark_card.setVisibility(View.GONE);
                } else {
                    ll_mark_card.setVisibility(View.VISIBLE);
                }

                ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
                tv_remark.setText(model.getRemark());
                if (TextUtils.isEmpty(model.getDispatchCount()) || "0".equals(model.getDispatchCount())) {
                    ll_dispatch_record_card.setVisibility(View.GONE);
                } else {
                    ll_dispatch_record_card.setVisibility(View.VISIBLE);
                }


                setTvDispatchRecordNumStr(model);

                ll_reason.setVisibility(View.GONE);

                // This state offers both vehicle arrangement and complete dispatch, the only
                // branch where tv_complete shows.
                ll_btns.setVisibility(View.VISIBLE);
                tv_dispatch_vehicle.setVisibility(View.VISIBLE);//安排车辆
                tv_complete.setVisibility(View.VISIBLE);//完成调度
                tv_add_appraise.setVisibility(View.GONE);//评价
                tv_look_appraise.setVisibility(View.GONE);//查看评价
            } else if ("3000".equals(status)) {//调度完成
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ?
                        R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_cancel);
                ll_look_logistics.setVisibility(View.VISIBLE);
                ll_clock_bg.setVisibility(View.GONE);

                tv_status.setText("调度完成");
                tv_status.setTextColor(Color.parseColor("#FF333333"));

                if (TextUtils.isEmpty(model.getRemark()) && TextUtils.isEmpty(model.getCancelReason())) {
                    ll_mark_card.setVisibility(View.GONE);
                } else {
                    ll_mark_card.setVisibility(View.VISIBLE);
                }

                ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
                tv_remark.setText(model.getRemark());
                if (TextUtils.isEmpty(model.getDispatchCount()) || "0".equals(model.getDispatchCount())) {
                    ll_dispatch_record_card.setVisibility(View.GONE);
                } else {
                    ll_dispatch_record_card.setVisibility(View.VISIBLE);
                }


                setTvDispatchRecordNumStr(model);

                ll_reason.setVisibility(View.GONE);

                // Like the cancelled branch, no action buttons are offered in this state.
                ll_btns.setVisibility(View.GONE);

            } else if ("2".equals(status)) {//待评价
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ?
                        R.drawable.ic_warning_detail_triangle_red : R.drawable.icon_sandglass_normal);
                // For status "2" and "3" the clock area takes the place of the logistics row; both
                // open the same logistics screen.
                ll_look_logistics.setVisibility(View.GONE);
                ll_clock_bg.setVisibility(View.VISIBLE);

                tv_status.setText("待评价");
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));

                if (TextUtils.isEmpty(model.getRemark()) && TextUtils.isEmpty(model.getCancelReason())) {
                    ll_mark_card.setVisibility(View.GONE);
                } else {
                    ll_mark_card.setVisibility(View.VISIBLE);
                }

                ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
                tv_remark.setText(model.getRemark());
                if (TextUtils.isEmpty(model.getDispatchCount()) || "0".equals(model.getDispatchCount())) {
                    ll_dispatch_record_card.setVisibility(View.GONE);
                } else {
                    ll_dispatch_record_card.setVisibility(View.VISIBLE);
                }


                setTvDispatchRecordNumStr(model);

                ll_reason.setVisibility(View.GONE);

                // Only the add-rating button shows in this state.
                ll_btns.setVisibility(View.VISIBLE);
                tv_dispatch_vehicle.setVisibility(View.GONE);//安排车辆
                tv_complete.setVisibility(View.GONE);//完成调度
                tv_add_appraise.setVisibility(View.VISIBLE);//评价
                tv_look_appraise.setVisibility(View.GONE);//查看评价
            } else if ("3".equals(status)) {//已评价
                iv_sandglass.setImageResource("1".equals(model.getIfObjection()) ?
                        R.drawable.ic_warning_detail_triangle_red :
                        R.drawable.icon_sandglass_cancel);
                ll_look_logistics.setVisibility(View.GONE);
                ll_clock_bg.setVisibility(View.VISIBLE);

                tv_status.setText("已评价");
                tv_status.setTextColor(Color.parseColor("#FF333333"));

                if (TextUtils.isEmpty(model.getRemark()) && TextUtils.isEmpty(model.getCancelReason())) {
                    ll_mark_card.setVisibility(View.GONE);
                } else {
                    ll_mark_card.setVisibility(View.VISIBLE);
                }

                ll_remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
                tv_remark.setText(model.getRemark());
                if (TextUtils.isEmpty(model.getDispatchCount()) || "0".equals(model.getDispatchCount())) {
                    ll_dispatch_record_card.setVisibility(View.GONE);
                } else {
                    ll_dispatch_record_card.setVisibility(View.VISIBLE);
                }


                setTvDispatchRecordNumStr(model);

                ll_reason.setVisibility(View.GONE);

                ll_btns.setVisibility(View.VISIBLE);
                tv_dispatch_vehicle.setVisibility(View.GONE);//安排车辆
                tv_complete.setVisibility(View.GONE);//完成调度
                tv_add_appraise.setVisibility(View.GONE);//评价
                tv_look_appraise.setVisibility(View.VISIBLE);//查看评价
            }

            // An empty customer order code shows a placeholder instead of the "客单号：" prefix with
            // no value.
            tv_customer_order_code.setText(TextUtils.isEmpty(model.getCustomerOrderCode()) ? "暂无客单号" : "客单号：" + model.getCustomerOrderCode());

            // The demand order code is joined without a null check, so a missing code prints as
            // the text "null".
            tv_demand_order_id.setText("青禾单号 : " + model.getDemandOrderCode());

            tv_start_address.setText(model.getLoadCityName() + model.getLoadAreaName());
            if (TextUtils.isEmpty(model.getLoadDetailAddress())) {
                tv_start_address_detail.setVisibility(View.GONE);
            } else {
                tv_start_address_detail.setVisibility(View.VISIBLE);
                tv_start_address_detail.setText(model.getLoadDetailAddress());
            }

            tv_start_name.setText(model.getLoadPerson());

            // INVISIBLE keeps the icon's space in the row while hiding it when there is no mobile
            // number.
            iv_start_phone.setVisibility(TextUtils.isEmpty(model.getLoadMobile()) ? View.INVISIBLE : View.VISIBLE);

            tv_end_address.setText(model.getUnloadCityName() + model.getUnloadAreaName());

            if (TextUtils.isEmpty(model.getUnloadDetailAddress())) {
                tv_end_address_detail.setVisibility(View.GONE);
            } else {
                tv_end_address_detail.setVisibility(View.VISIBLE);
                tv_end_address_detail.setText(model.getUnloadDetailAddress());
            }
            tv_end_name.setText(model.getUnloadPerson());

            iv_end_phone.setVisibility(TextUtils.isEmpty(model.getUnloadMobile()) ? View.INVISIBLE : View.VISIBLE);

            // With a capacity, total reads amount then capacity in brackets; for example amount
            // "30" and capacity "2车" give "30(2车)", otherwise just the amount.
            if (!TextUtils.isEmpty(model.getCapacity())) {
                tv_total.setText(model.getAmount() + "(" + model.getCapacity() + ")");
            } else {
                tv_total.setText(model.getAmount());
            }


            tv_end_time.setText(model.getUnloadTime());

            String quotePriceTypeStr = model.getQuotePriceType();
            // The price row hides when the quote type is empty or "0"; for example type "1" with
            // price "100" gives "100(单价)".
            if (TextUtils.isEmpty(quotePriceTypeStr) || "0".equals(quotePriceTypeStr)) {
                ll_my_price.setVisibility(View.GONE);
            } else {
                ll_my_price.setVisibility(View.VISIBLE);
                //1-单价,2-一口价
                if ("1".equals(model.getQuotePriceType())) {
                    // A quote type other than "1" or "2" shows the row but leaves tv_price with
                    // its earlier text.
                    tv_price.setText(model.getQuotePrice() + "(单价)");
                } else if ("2".equals(model.getQuotePriceType())) {
                    tv_price.setText(model.getQuotePrice() + "(一口价)");
                }
            }
        } else {
            // With no model, the row, card and goods-detail entry points are hidden so their
            // handlers are not reached with missing data.
            ll_look_logistics.setVisibility(View.GONE);
            ll_clock_bg.setVisibility(View.GONE);
            tv_goods_detail.setVisibility(View.GONE);
            ll_dispatch_record_card.setVisibility(View.GONE);
        }

        // The contract section needs a model, so a null result stops here and leaves the contract
        // card as it was.
        if (model == null) {
            return;
        }

        String signStatus = model.getSignStatus();
        // The contract card shows only for sign status "10", "20" or "30", and never while the
        // chosen status is "1"; for example sign status "20" with status "1000" shows it.
        if(("10".equals(signStatus)||"20".equals(signStatus) ||"30".equals(signStatus))
                && !"1".equals(status)) {
            ll_sign_contract_card.setVisibility(View.VISIBLE);
        }else{
            ll_sign_contract_card.setVisibility(View.GONE);
        }
        // Label and code are set whether or not the card is visible.
        tv_contract_status_label.setText(model.getSignStatusLabel());
        tv_contract_code.setText(model.getContractCode());
        // Only sign status "20" shows the bottom part with the signing time; other values hide it.
        if("20".equals(signStatus)){
            ll_sign_contract_bottom.setVisibility(View.VISIBLE);
            tv_contract_time.setText(model.getSigningTime());
        }else{
            ll_sign_contract_bottom.setVisibility(View.GONE);
        }
    }
}
