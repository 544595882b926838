/*
 * Shows one external carrier order: the id and code come from the launching intent, the presenter
 * is asked for the order on every resume, and refresh fills the status, address, total and goods
 * views from the returned model. The click handlers set up in initEvent read orderDetail, so they
 * need a non-null refresh to have stored a model first. Submit asks the presenter to check the
 * carrier's identity, and the presenter answers through showCarDialog. That either prompts for
 * qualification upload or opens the unloading QR scan. The customer-service button places a direct
 * call once EasyPermissions has confirmed CALL_PHONE.
 */
package com.dordavex.orders.view;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.constants.QRCodeFromEnum;
import com.dordavex.basemodule.dialog.DFOrderDetail;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.view.QrCodeActivity;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.ExternalOrdersDetailContract;
import com.dordavex.orders.model.ExternalOrderDetailModel;
import com.dordavex.orders.presenter.ExternalOrderDetailPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 外部订单详情
 */
@SuppressLint("CheckResult")
public class ExternalOrderDetailActivity extends BaseActivity<ExternalOrderDetailPresenter>
        implements EasyPermissions.PermissionCallbacks, ExternalOrdersDetailContract.View {
    private static final String TAG = "ExternalOrderDetailActivity";

    /**
     * These views are bound in initView. The ones used by initEvent must be bound before it
     * subscribes to their clicks.
     */
    private TextView tv_title2, tv_status, tv_start_address, tv_start_company, tv_start_address_detail, tv_end_address,
            tv_end_company, tv_end_address_detail, tv_total, tv_goods_detail;
    private TextView tv_submit;
    private ImageView iv_sandglass;
    private LinearLayout ll_look_logistics, ll_btns;
    // 客服电话
    private String phoneNum = AppConstants.getServicePhone();
    // 订单状态
    private String status = "";

    /**
     * The id is sent to the presenter on each resume, and the code is only shown as the title.
     */
    private String id, code;

    /**
     * The same list instance is kept for the activity's life. refresh clears and refills it, and
     * it is handed as-is to DFOrderDetail.
     */
    private List<CarrierOrderDetailGoodsInfo> goods = new ArrayList<>();
    /**
     * Holds the last non-null model from refresh. A null refresh keeps the earlier value.
     */
    private ExternalOrderDetailModel orderDetail;
    private static final int CODE_CALL_PHONE = 1001;

    @SuppressLint("MissingPermission")
    private void call() {
        // ACTION_CALL dials at once instead of opening the dialer, so it needs CALL_PHONE.
        // requestCallPermission checks for it before calling here.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * When EasyPermissions receives a grant for every requested permission under CODE_CALL_PHONE,
     * it calls this method again. The second pass then finds the permission held and reaches
     * call().
     */
    @AfterPermissionGranted(CODE_CALL_PHONE)
    private void requestCallPermission() {
        // Checked before any permission prompt, so an empty number never asks the user for
        // anything.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }

        // Check that we have permission to make phone calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
            call();
            return;
        }
        EasyPermissions.requestPermissions(this, getString(R.string.message_permission_phone),
                CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // The base toolbar is hidden because the layout has its own back button, iv_back.
        toolbar.setToolbarVisible(false);
    }

    @Override
    public int getContentView() {
        return R.layout.ordersmodule_activity_external_order_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before onResume, which calls getOrderDetail on it.
        mPresenter = new ExternalOrderDetailPresenter(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        addDisposable(RxView.clicks(findViewById(R.id.iv_back)).subscribe(unit -> finish()));
        addDisposable(RxView.clicks(findViewById(R.id.iv_contact_customer)).subscribe(unit -> {
            // The number is read again on each click rather than kept from field initialisation.
            phoneNum = AppConstants.getServicePhone();
            requestCallPermission();
        }));
        addDisposable(RxView.clicks(tv_goods_detail).subscribe(unit -> {
            // Uses the goods unit from orderDetail and the shared goods list filled by refresh.
            DFOrderDetail.newInstance(UnitUtils.getGoodUnit(orderDetail.getGoodsUnit(), false), goods).show(getSupportFragmentManager(), "DFOrderDetail");
        }));
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap opens one logistics screen.
        addDisposable(RxView.clicks(ll_look_logistics).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Both extras come from the loaded model, not from the intent's id and code.
            navigationTo(new Intent(this, ExternalLogisticsActivity.class)
                    .putExtra("id", orderDetail.getExternalCarrierOrderId())
                    .putExtra("cid", orderDetail.getExternalCarrierOrderCode()));
        }));
        addDisposable(RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // The presenter replies through showCarDialog with this same id and code.
            mPresenter.checkCarrierIdentity(orderDetail.getExternalCarrierOrderId(), orderDetail.getExternalCarrierOrderCode());
        }));
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        code = getIntent().getStringExtra("code");
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title2.setText(code);
        iv_sandglass = findViewById(R.id.iv_sandglass);
        tv_status = findViewById(R.id.tv_status);
        ll_look_logistics = findViewById(R.id.ll_look_logistics);
        tv_start_address = findViewById(R.id.tv_start_address);
        tv_start_company = findViewById(R.id.tv_start_company);
        tv_start_address_detail = findViewById(R.id.tv_start_address_detail);
        tv_end_address = findViewById(R.id.tv_end_address);
        tv_end_company = findViewById(R.id.tv_end_company);
        tv_end_address_detail = findViewById(R.id.tv_end_address_detail);
        tv_total = findViewById(R.id.tv_total);
        tv_goods_detail = findViewById(R.id.tv_goods_detail);
        ll_btns = findViewById(R.id.ll_btns);
        tv_submit = findViewById(R.id.tv_submit);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After a permanent denial the system no longer shows the prompt, so the user is sent to
        // app settings. Otherwise only a message is shown.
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can dispatch to onPermissionsGranted or
        // onPermissionsDenied and to the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the logistics, QR scan or qualification
        // screens, so the status is reloaded each time.
        mPresenter.getOrderDetail(id);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void refresh(ExternalOrderDetailModel bean) {
        // A null model hides the logistics and goods entries, since their handlers read
        // orderDetail.
        if (bean != null) {
            ll_look_logistics.setVisibility(View.VISIBLE);
            tv_goods_detail.setVisibility(View.VISIBLE);
            orderDetail = bean;
            // 货物信息
            goods.clear();
            // A null or empty goods list leaves goods empty after the clear.
            if (bean.getGoodsList() != null && !bean.getGoodsList().isEmpty()) {
                goods.addAll(bean.getGoodsList());
            }
            // The assignment inside the test stores the status for later use. "0" and "2" hide the
            // button row, and "1" shows it with the highlight colour. Any other value leaves the
            // icon, status text and buttons unchanged.
            if ("0".equals(status = bean.getStatus())) {
                iv_sandglass.setImageResource(R.drawable.icon_sandglass_cancel);
                tv_status.setText(bean.getStateName());
                tv_status.setTextColor(Color.parseColor("#FF999999"));
                ll_btns.setVisibility(View.GONE);
            } else if ("1".equals(status)) {
                iv_sandglass.setImageResource(R.drawable.icon_sandglass_cancel);
                tv_status.setText(bean.getStateName());
                tv_status.setTextColor(Color.parseColor("#FFFF7721"));
                ll_btns.setVisibility(View.VISIBLE);
            } else if ("2".equals(status)) {
                iv_sandglass.setImageResource(R.drawable.icon_sandglass_normal);
                tv_status.setText(bean.getStateName());
                tv_status.setTextColor(Color.parseColor("#FF333333"));
                ll_btns.setVisibility(View.GONE);
            }

            // City and area are joined with no separator, while the detail lines below put two
            // spaces between warehouse and address.
            tv_start_address.setText(String.format("%1$s%2$s", bean.getLoadCityName(), bean.getLoadAreaName()));
            tv_start_company.setText(bean.getLoadCompanyName());
            tv_start_address_detail.setText(String.format("%1$s  %2$s", bean.getLoadWarehouse(), bean.getLoadDetailAddress()));

            tv_end_address.setText(String.format("%1$s%2$s", bean.getUnloadCityName(), bean.getUnloadAreaName()));
            tv_end_company.setText(bean.getUnloadCompanyName());
            tv_end_address_detail.setText(String.format("%1$s  %2$s", bean.getUnloadWarehouse(), bean.getUnloadDetailAddress()));

            // 合计
            if (!TextUtils.isEmpty(bean.getTotalCapacity())) {
                // For example, amount "10" and capacity "20" display as "10(20)". An empty
                // capacity shows the amount alone.
                tv_total.setText(String.format("%1$s(%2$s)", bean.getTotalAmount(), bean.getTotalCapacity()));
            } else {
                tv_total.setText(bean.getTotalAmount());
            }
        } else {
            ll_look_logistics.setVisibility(View.GONE);
            tv_goods_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Created again on each showCarDialog call. It is kept as a field so both button listeners can
     * dismiss it.
     */
    private ExitCommonDialog upgradeCarrierDialog;

    @Override
    public void showCarDialog(CheckCarrierModel checkCarrierModel, String orderId, String orderCode) {
        // 未提交资质时提示上传
        if ("1".equals(checkCarrierModel.getIfCarrier())
                && "0".equals(checkCarrierModel.getIfSubmitCert())) {
            // The prompt appears only when getIfCarrier is "1" and getIfSubmitCert is "0". Every
            // other combination goes straight to the scan below.
            upgradeCarrierDialog = new ExitCommonDialog(mContext);
            upgradeCarrierDialog.setTitle("您的资质信息还未填写,可能会影响到部分功能的使用,是否现在上传?");
            Button bt_cancel = upgradeCarrierDialog.getBt_cancel();
            bt_cancel.setText("稍后上传");
            bt_cancel.setTextColor(Color.parseColor("#ff666666"));
            upgradeCarrierDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeCarrierDialog.dismiss();
                    // Choosing later still continues to the unloading QR scan for this order.
                    QrCodeActivity.startActivityForResult(ExternalOrderDetailActivity.this, QRCodeFromEnum.UNLOADING, orderId, orderCode);
                }
            });

            Button bt_confirm = upgradeCarrierDialog.getBt_confirm();
            bt_confirm.setText("现在上传");
            bt_confirm.setTextColor(Color.parseColor("#FFFF7721"));
            upgradeCarrierDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming opens the qualification screen by its fully qualified class name
                    // through ReflectUtils, and it does not go on to the scan.
                    upgradeCarrierDialog.dismiss();
                    // 去填写资质信息
                    ReflectUtils.startActivityWithName(mContext, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
                }
            });
            upgradeCarrierDialog.show();
        } else {
            // No prompt is needed, so the unloading scan starts with the order's id and code.
            QrCodeActivity.startActivityForResult(ExternalOrderDetailActivity.this, QRCodeFromEnum.UNLOADING, orderId, orderCode);
        }

    }
}
