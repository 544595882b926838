/*
 * Shows one freight source's enquiry detail and lets the carrier act on it. The source id comes
 * from the launching intent or a later one, onResume asks SourceDetailPresenter for the detail,
 * and the presenter's refresh callback redraws the status banner, countdown, own quote, route and
 * goods from the SourceDetailModel, keeping that model for later clicks. Refuse and confirm taps
 * go back to the presenter, whose callbacks either refetch or open QuotePriceActivity or a
 * verification popup. An RxBus message for the same id, a countdown reaching its limit, or a
 * successful refusal each trigger a fresh fetch, and the customer-service button dials through an
 * EasyPermissions CALL_PHONE flow.
 */
package com.renmenex.thor.sourcesupplymodule.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.sourcesupplymodule.R;
import com.renmenex.thor.sourcesupplymodule.contract.SourceDetailContract;
import com.renmenex.thor.sourcesupplymodule.presenter.SourceDetailPresenter;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow;
import com.dordavex.basemodule.dialog.DFSourceDetail;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SourceSupplyMsg;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailGoodsInfo;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.DateUtil;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts both as the View of SourceDetailContract and as EasyPermissions' callback receiver;
 * mPresenter is created in initData and is dereferenced by onResume, the click handlers and every
 * timer, so it must exist before any of them run.
 */
public class SourceDetailActivity extends BaseActivity<SourceDetailPresenter> implements SourceDetailContract.View, EasyPermissions.PermissionCallbacks {

    private static final String TAG = SourceDetailActivity.class.getName();
    /**
     * Request code that ties the CALL_PHONE request to requestCallPermission through its
     * AfterPermissionGranted annotation, and that onPermissionsGranted compares against.
     */
    private static final int CODE_CALL_PHONE = 1001;
    /**
     * Number dialled by call(); it is reread from AppConstants on every customer-service tap, so
     * this initial value matters only if requestCallPermission runs before any tap.
     */
    private String phoneNum = AppConstants.getServicePhone();
    private ImageView iv_sandglass;
    private TextView tv_status;
    private LinearLayout ll_clock_bg;
    private TextView tv_time_tips;
    private TextView tv_remind_id;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_total;
    private TextView tv_goods_detail;
    private TextView tv_end_time;
    private LinearLayout ll_my_price;
    private TextView tv_price;
    private LinearLayout ll_remark;
    private TextView tv_remark;
    private LinearLayout ll_btns;

    private TextView tv_refuse_order;
    private TextView tv_confirm;

    /**
     * Handle of the ticker started by startCountDown; refresh and onStop dispose it so a redraw or
     * a hidden screen stops the previous ticker.
     */
    private Disposable time_disposable;
    /**
     * Handles of the startCountDownAdd and startCountDownSub tickers; only onDestroy disposes
     * them.
     */
    private Disposable time_disposable_add;
    private Disposable time_disposable_sub;
    private String sourceId;
    /**
     * Last demandEnquiryStatus seen; it starts empty, which matches none of the status branches in
     * refresh.
     */
    private String status = "";
    /**
     * Reused list, cleared and refilled from each model's goods list rather than replaced, so the
     * same instance is what DFSourceDetail receives.
     */
    private List<SourceDetailGoodsInfo> carrierOrderDetailGoodsInfo = new ArrayList<>();
    /**
     * Latest model, null until the first non-null refresh; the goods-detail tap checks it, and it
     * travels to QuotePriceActivity as the sourceDetail extra.
     */
    private SourceDetailModel sourceDetail;
    private CommonAuthPopupWindow commonAuthPopupWindow;

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE; the lint warning is suppressed
     * because the callers reach here after a permission check or grant, or below API 23.
     */
    @SuppressLint("MissingPermission")
    private void call() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
    }

    private void initBus() {
        addDisposable(RxBus.getInstanceBus().doSubscribe(SourceSupplyMsg.class, new Consumer<SourceSupplyMsg>() {
            @Override
            public void accept(SourceSupplyMsg msg) throws Exception {
                // Messages for other sources are ignored; a match refetches so this page follows
                // changes broadcast from elsewhere in the app.
                if (msg.getId().equals(sourceId)) {
                    Logger.e("123====", "刷新了货源详情！");
                    mPresenter.getSouceDetail(sourceId);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * EasyPermissions reinvokes this method once CALL_PHONE is granted for CODE_CALL_PHONE, so a
     * grant in the system dialog still ends in call() on the second pass.
     */
    @AfterPermissionGranted(CODE_CALL_PHONE)
    private void requestCallPermission() {
        // An empty number stops here with a toast, before any permission is requested.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }
        // Runtime permission requests exist only from API 23; on older devices CALL_PHONE is
        // granted with the manifest and the call goes straight out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//                判断权限有没有授权
            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
//                没权限  请求权限
                EasyPermissions.requestPermissions(SourceDetailActivity.this, getString(R.string.message_permission_phone),
                        CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
            } else {
//                有权限
                call();
            }
        } else {
            call();
        }
    }

    /**
     * 认证提示
     */
    private void showCommonAuthPopupWindow(@DrawableRes int iconResId, String title, String content, String confirmText, String cancelText) {
        // Each call builds a new window into the field; the listeners read that field on click,
        // which is after create(...).apply() has returned and assigned it.
        commonAuthPopupWindow = CommonAuthPopupWindow.create(mContext, iconResId, title, content, confirmText, cancelText, new CommonAuthPopupWindow.OnSelectListener() {
            @Override
            public void onConfirm() {
                //去认证
                ReflectUtils.startActivityWithName(mContext, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
                commonAuthPopupWindow.dismiss();
            }

            @Override
            public void onCancel() {
                commonAuthPopupWindow.dismiss();
            }
        }).setAnchorView(mContext.rootView).apply();
        // Shown centred over the host's rootView with no offset.
        commonAuthPopupWindow.showAtLocation(mContext.rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 该车主端是否可以响应货源
     */
    @Override
    public void checkCarrierStatusSuccess(CheckCarrierStatusModel checkCarrierStatusModel) {
        // A null model does nothing, so the confirm tap then has no visible result.
        if (checkCarrierStatusModel != null) {
            String auditStatus = checkCarrierStatusModel.getAuditStatus();
            String authStatus = checkCarrierStatusModel.getAuthStatus();
            String contactType = checkCarrierStatusModel.getContactType();
            // Only auditStatus "1" together with authStatus "6" opens QuotePriceActivity with the
            // current model; any other combination, including null values, shows the real-name
            // verification popup with icon id 0.
            if ("1".equals(auditStatus) && "6".equals(authStatus)) {
                //跳转到竞价
                navigationTo(new Intent(SourceDetailActivity.this, QuotePriceActivity.class).
                        putExtra("sourceDetail", sourceDetail));
            } else {
                //去实名认证 再看看
                showCommonAuthPopupWindow(0, "实名认证", "为防止您的账号功能受限，请前<br/>去“我的资质”中进行实名认证!",
                        "去认证", "再看看");
            }
        }
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // The source id is read here; onResume, the bus filter, refuse and every timer refetch all
        // use it.
        sourceId = getIntent().getStringExtra("id");
        // The layout supplies its own back button (iv_back), so the base toolbar is hidden.
        toolbar.setToolbarVisible(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_source_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is built here; onResume is its first user, through getSouceDetail.
        mPresenter = new SourceDetailPresenter(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        addDisposable(RxView.clicks(findViewById(R.id.iv_back)).subscribe(unit2 -> finish()));
        addDisposable(RxView.clicks(findViewById(R.id.iv_contact_customer)).subscribe(unit2 -> {
            //调用客服
            phoneNum = AppConstants.getServicePhone();
            requestCallPermission();
        }));
        //查看商品详情
        addDisposable(RxView.clicks(tv_goods_detail).subscribe(unit2 -> {
            // sourceDetail is null until the first refresh, so a tap before that does nothing; the
            // dialog gets the unit label derived from the model's goods unit and the shared goods
            // list.
            if (sourceDetail != null) {
                DFSourceDetail.newInstance(UnitUtils.getGoodUnit(sourceDetail.getGoodsUnit(), false), carrierOrderDetailGoodsInfo)
                        .show(getSupportFragmentManager(), "DFSourceDetail");
            }
        }));
        //拒绝询价
        addDisposable(RxView.clicks(tv_refuse_order).subscribe(unit -> {
            // On success the presenter calls refuseSuccess, which refetches so the page redraws
            // with the new status.
            mPresenter.refuseDemandEnquiry(sourceId);
        }));
        //确认询价 / 修改抢单报价
        addDisposable(RxView.clicks(tv_confirm).subscribe(unit -> {
            // Both the grab-order quote and the modify-quote labels lead here; the result arrives
            // in checkCarrierStatusSuccess, which decides between quoting and verification.
            mPresenter.checkCarrierStatus();
        }));
    }

    @Override
    protected void initView() {
        initBus();
        // These bindings must exist before initEvent subscribes clicks on tv_goods_detail,
        // tv_refuse_order and tv_confirm, and before refresh writes any view.
        iv_sandglass = (ImageView) findViewById(R.id.iv_sandglass);
        tv_status = (TextView) findViewById(R.id.tv_status);
        ll_clock_bg = (LinearLayout) findViewById(R.id.ll_clock_bg);
        tv_time_tips = (TextView) findViewById(R.id.tv_time_tips);
        tv_remind_id = (TextView) findViewById(R.id.tv_remind_id);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_goods_detail = (TextView) findViewById(R.id.tv_goods_detail);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        ll_my_price = (LinearLayout) findViewById(R.id.ll_my_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        tv_refuse_order = (TextView) findViewById(R.id.tv_refuse_order);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only here are the add and sub tickers stopped; onStop stops just the main countdown.
        if (time_disposable != null) time_disposable.dispose();
        if (time_disposable_add != null) time_disposable_add.dispose();
        if (time_disposable_sub != null) time_disposable_sub.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An empty or missing id keeps the current one; Android calls onResume after onNewIntent,
        // so the next fetch already uses the new id.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            sourceId = intent.getStringExtra("id");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user chose not to be asked again, only the system settings screen can grant the
        // permission, so a dialog leading there replaces the plain toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(SourceDetailActivity.this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限设置")
                    .setRationale(R.string.message_permission_failed)
                    .setNegativeButton(R.string.button_cancel)
                    .setPositiveButton(R.string.button_setting)
                    .build().show();
        } else {
            showMessage("拨打电话权限被拒绝");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Calls call() directly only for request codes other than CODE_CALL_PHONE; a grant for
        // CODE_CALL_PHONE instead reaches call() through requestCallPermission's
        // AfterPermissionGranted annotation.
        if (requestCode != CODE_CALL_PHONE) {
            call();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch the result to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from QuotePriceActivity, the settings screen or
        // the background shows the current status and restarts a countdown stopped in onStop.
        mPresenter.getSouceDetail(sourceId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the visible countdown while the screen is not shown; onResume's refetch starts a
        // fresh one from server values.
        if (time_disposable != null) {
            time_disposable.dispose();
        }
    }

    @Override
    public void refresh(SourceDetailModel sourceDetailModel) {
        // The previous ticker is stopped first, so a branch below can start a new one without two
        // tickers writing tv_time_tips.
        if (time_disposable != null)
            time_disposable.dispose();
        // A null model leaves the screen as it was, and the kept sourceDetail and status are not
        // replaced.
        if (sourceDetailModel != null) {
            this.sourceDetail = sourceDetailModel;
            status = sourceDetailModel.getDemandEnquiryStatus();
            // Status "60" is labelled as a confirmed enquiry: the dispatch detail screen is opened
            // by class name with the demand order id and this one finishes, though the shared
            // fields below are still filled in before it closes.
            if ("60".equals(status)) {
                //询价已确认
                Intent intent = ReflectUtils.getIntent(mContext, "com.renmenex.thor.dispatchmodule.view.DispatchDetailActivity");
                intent.putExtra("id", sourceDetailModel.getDemandOrderId());
                ReflectUtils.startActivity(mContext, intent);
                finish();
            } else {
                // Each branch sets icon, label, colour, banner and which of price, remark and
                // buttons show; a status matching none of them leaves those views as they were
                // while the shared fields below are still updated.
                if ("1".equals(status)) {
                    //取消
                    iv_sandglass.setImageResource(R.drawable.icon_sandglass_cancel);
                    tv_status.setText("已取消");
                    tv_status.setTextColor(Color.parseColor("#FF999999"));
                    ll_clock_bg.setVisibility(View.VISIBLE);
                    ll_clock_bg.setBackgroundResource(R.drawable.bg_source_status_cancel);
                    tv_time_tips.setText("很抱歉,已取消");
                    ll_my_price.setVisibility(View.GONE);
                    ll_remark.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.GONE);
                } else if ("10".equals(status)) {
                    //待抢单 ->倒计时
                    iv_sandglass.setImageResource(R.drawable.icon_sandglass_normal);
                    tv_status.setText("待抢单");
                    tv_status.setTextColor(Color.parseColor("#FF7721"));
                    ll_clock_bg.setBackgroundResource(R.drawable.bg_source_status_normal);
                    ll_my_price.setVisibility(View.GONE);
                    ll_remark.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.VISIBLE);
                    tv_confirm.setText("抢单报价");
                    /**
                     * 订单模式为 2 时不显示倒计时
                     */
                    String quoteCountDown = !TextUtils.isEmpty(sourceDetailModel.getQuoteCountDown()) ? sourceDetailModel.getQuoteCountDown() : "0";
                    int sec = Integer.parseInt(quoteCountDown);
                    if (sec > 0 && !"2".equals(sourceDetailModel.getOrderMode())) {
                        ll_clock_bg.setVisibility(View.VISIBLE);
                        startCountDown(1, "抢单倒计时", sec, 0);
                    } else {
                        ll_clock_bg.setVisibility(View.GONE);
                    }
                } else if ("20".equals(status)) {
                    //竞价中 ->倒计时
                    boolean isDanJia = "1".equals(sourceDetailModel.getQuotePriceType());//单价  否则一口价
                    iv_sandglass.setImageResource(R.drawable.icon_sandglass_normal);
                    tv_status.setText("竞价中");
                    tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                    ll_clock_bg.setBackgroundResource(R.drawable.bg_source_status_normal);
                    ll_my_price.setVisibility(View.VISIBLE);
                    //显示我的报价
                    if (isDanJia) {
                        tv_price.setText("单价 " + sourceDetailModel.getQuotePrice() + UnitUtils.getGoodUnit(sourceDetailModel.getGoodsUnit(), true));
                    } else if ("2".equals(sourceDetailModel.getQuotePriceType())) {
                        tv_price.setText("一口价 " + sourceDetailModel.getQuotePrice() + "元");
                    }
                    //显示备注
                    ll_remark.setVisibility(TextUtils.isEmpty(sourceDetailModel.getRemark()) ? View.GONE : View.VISIBLE);
                    tv_remark.setText(sourceDetailModel.getRemark());
                    tv_confirm.setText("修改报价");

                    /*
                     * 竞价中
                     * 报价时间             quotedCountTime
                     * 报价截止倒计时         quoteEndCountDown
                     * 界面按钮 60s后,修改报价不允许交互;
                     */
                    String quotedCountTime = !TextUtils.isEmpty(sourceDetailModel.getQuotedCountTime()) ? sourceDetailModel.getQuotedCountTime() : "0";
                    String quoteEndCountDown = !TextUtils.isEmpty(sourceDetailModel.getQuoteEndCountDown()) ? sourceDetailModel.getQuoteEndCountDown() : "0";
                    int quoteCount = Integer.parseInt(quotedCountTime);//报价时间
                    int quoteEndCount = Integer.parseInt(quoteEndCountDown);//报价截止时间
                    // Buttons vanish once more than 60 seconds have passed since quoting: 60 keeps
                    // them, 61 hides them, and the ticker applies the same rule as it counts up.
                    if (quoteCount > 60) {
                        ll_btns.setVisibility(View.GONE);
                    } else {
                        ll_btns.setVisibility(View.VISIBLE);
                    }
                    // The clock counts up only before the deadline; for example quoteCount 50 and
                    // quoteEndCount 120 start at 50, hide the buttons from 61 and request a
                    // refetch on every tick after 120. Equal or later values hide the clock.
                    if (quoteCount < quoteEndCount) {
                        ll_clock_bg.setVisibility(View.VISIBLE);
                        startCountDown(2, "已竞价", quoteCount, quoteEndCount);
                    } else {
                        ll_clock_bg.setVisibility(View.GONE);
                    }
                } else if ("30".equals(status)) {
                    //已拒单
                    iv_sandglass.setImageResource(R.drawable.icon_sandglass_cancel);
                    tv_status.setText("已拒单");
                    tv_status.setTextColor(Color.parseColor("#FF999999"));
                    ll_clock_bg.setVisibility(View.VISIBLE);
                    ll_clock_bg.setBackgroundResource(R.drawable.bg_source_status_cancel);
                    tv_time_tips.setText("很抱歉,已拒单");
                    ll_my_price.setVisibility(View.GONE);
                    ll_remark.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.GONE);
                } else if ("40".equals(status)) {
                    //已结束
                    iv_sandglass.setImageResource(R.drawable.icon_sandglass_cancel);
                    tv_status.setText("已结束");
                    tv_status.setTextColor(Color.parseColor("#FF999999"));
                    ll_clock_bg.setVisibility(View.VISIBLE);
                    ll_clock_bg.setBackgroundResource(R.drawable.bg_source_status_cancel);
                    tv_time_tips.setText("很遗憾,已结束");
                    ll_my_price.setVisibility(View.GONE);
                    ll_remark.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.GONE);
                } else if ("50".equals(status)) {
                    //竞价失败
                    iv_sandglass.setImageResource(R.drawable.icon_sandglass_cancel);
                    tv_status.setText("竞价失败");
                    tv_status.setTextColor(Color.parseColor("#FF999999"));
                    ll_clock_bg.setVisibility(View.VISIBLE);
                    ll_clock_bg.setBackgroundResource(R.drawable.bg_source_status_cancel);
                    tv_time_tips.setText("很遗憾,竞价失败");
                    ll_my_price.setVisibility(View.GONE);
                    ll_remark.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.GONE);
                }
            }
            // From here the fields are filled for every status, including the unmatched ones and
            // "60".
            tv_remind_id.setText("需求单号 : " + sourceDetailModel.getDemandOrderCode());
            tv_start.setText(sourceDetailModel.getLoadCityName() + sourceDetailModel.getLoadAreaName());
            tv_end.setText(sourceDetailModel.getUnloadCityName() + sourceDetailModel.getUnloadAreaName());
            // Volume is appended in brackets when present; amount "10" with volume "5" reads
            // "10(5)".
            if (!TextUtils.isEmpty(sourceDetailModel.getGoodsAmountVolume())) {
                tv_total.setText(sourceDetailModel.getGoodsAmount() + "(" + sourceDetailModel.getGoodsAmountVolume() + ")");
            } else {
                tv_total.setText(sourceDetailModel.getGoodsAmount());
            }
            // Cleared before refilling so goods from an earlier fetch never remain; the
            // goods-detail link shows only when the new list has entries.
            carrierOrderDetailGoodsInfo.clear();
            carrierOrderDetailGoodsInfo.addAll(sourceDetailModel.getGoodsList());
            if (carrierOrderDetailGoodsInfo.isEmpty()) {
                tv_goods_detail.setVisibility(View.GONE);
            } else {
                tv_goods_detail.setVisibility(View.VISIBLE);
            }
            tv_end_time.setText(sourceDetailModel.getUnloadTime());
            // Overwrites the remark set in the bidding branch, showing a placeholder when it is
            // empty; in that branch an empty remark already hid the row.
            tv_remark.setText(TextUtils.isEmpty(sourceDetailModel.getRemark()) ? "暂无备注" : sourceDetailModel.getRemark());
        }
    }

    /**
     * 拒绝成功
     */
    @Override
    public void refuseSuccess() {
        //刷新界面
        mPresenter.getSouceDetail(sourceId);
    }

    /**
     * @param type          1.向下倒计时 2.向上倒计时
     * @param tipsText      显示的文字前缀
     * @param startTime     起始时间
     * @param deadline_time 截止时间(向上计时时生效)
     */
    public void startCountDown(int type, String tipsText, int startTime, int deadline_time) {
        // interval emits 0, 1, 2, and so on, once per second starting at once; results are
        // observed on the main thread because onNext writes views.
        Observable.interval(0, 1, TimeUnit.SECONDS)//循环时间  1代表是1秒，
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> {
                    // Type 1 counts down from startTime, type 2 counts up from it. With no take,
                    // type 1 started at 30 gives 30, 29, ... 0 and then negative values until
                    // time_disposable is disposed.
                    if (type == 1) {
                        return (long) startTime - aLong;//从起始时间向0计时
                    } else {
                        return (long) startTime + aLong;//从起始时间向结束时间重新计时
                    }
                }).doOnSubscribe(disposable -> {
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The handle goes both to addDisposable and to time_disposable, so refresh and
                // onStop can stop this ticker on its own.
                addDisposable(d);
                time_disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (type == 2) {
                    //向上倒计时
                    if (aLong > deadline_time) {
                        mPresenter.getSouceDetail(sourceId);
                    } else if (aLong > 60) {
                        ViewUtils.setVisibility(ll_btns, View.GONE);
                    }
                    tv_time_tips.setText(tipsText + " " + DateUtil.secondToTime(aLong));//将转换的时间显示到TextView上
                } else {
                    //向下倒计时
                    tv_time_tips.setText(tipsText + " " + DateUtil.secondToTime(aLong));//将转换的时间显示到TextView上
                    // The refetch fires on the tick that reaches exactly 0.
                    if (aLong == 0) {
                        mPresenter.getSouceDetail(sourceId);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed; the ticker then stops and no refetch follows.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //这是从old开始自增长的循环计时
    public void startCountDownAdd(int old, int remain) {
        // take(old + 1) bounds the run: old 10 emits 10 through 20, eleven values, then onComplete
        // refetches. remain acts as the deadline, as in startCountDown type 2.
        Observable.interval(0, 1, TimeUnit.SECONDS)                       //循环时间  1代表是1秒，
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(old + 1)
                .map(aLong -> old + aLong)
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        time_disposable_add = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("onNext" + aLong);
                        // Past remain each tick refetches; above 60 the buttons are hidden, the
                        // same thresholds startCountDown type 2 uses.
                        if (aLong > remain) {
                            mPresenter.getSouceDetail(sourceId);
                        } else if (aLong > 60) {
                            ViewUtils.setVisibility(ll_btns, View.GONE);
                        }
                        tv_time_tips.setText("已竞价 " + DateUtil.secondToTime(aLong));//将转换的时间显示到TextView上
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The refetch on completion lets the server state replace the finished
                        // count.
                        mPresenter.getSouceDetail(sourceId);
                    }
                });
    }

    //这是从old到0的循环计时
    public void startCountDownSub(int old) {
        // take(old + 1) stops the count at zero: old 5 emits 5, 4, 3, 2, 1, 0, then onComplete
        // refetches, so no negative values appear.
        Observable.interval(0, 1, TimeUnit.SECONDS)   //循环时间  1代表是1秒，
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(old + 1)
                .map(aLong -> old - aLong)
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // Stored so onDestroy can stop this ticker; refresh and onStop leave it
                        // running.
                        time_disposable_sub = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("onNext" + aLong);
                        // Shows the remaining time with the grab-order countdown label; the
                        // refetch happens only at completion, not on the zero tick.
                        tv_time_tips.setText("抢单倒计时 " + DateUtil.secondToTime(aLong));//将转换的时间显示到TextView上
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        mPresenter.getSouceDetail(sourceId);
                    }
                });
    }
}
