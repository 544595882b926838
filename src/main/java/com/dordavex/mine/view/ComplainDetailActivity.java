/*
 * Shows one complaint, loaded by id, and lets the user phone customer service. initData reads the
 * "id" extra and asks ComplainDetailPresenter for the record. The presenter answers through
 * refreshUI, which fills the header, the reply block and a three-column picture grid backed by the
 * shared fileList. The toolbar icon stores the service number in phoneNum and runs
 * requestCallPermission, which either dials at once or hands the CALL_PHONE request to
 * EasyPermissions. The system's answer comes back through onRequestPermissionsResult into the
 * permission callbacks. refreshUI writes to the views and adapter that initView sets up.
 */
package com.dordavex.mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.ComplainPictureAdapter;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.mine_model.ComplainDetailModel;
import com.dordavex.basemodule.model.mine_model.ComplainPicModel;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.ComplainDetailContract;
import com.dordavex.mine.presenter.ComplainDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ComplainDetailActivity extends BaseActivity<ComplainDetailPresenter> implements
        ComplainDetailContract.View, EasyPermissions.PermissionCallbacks {

    private static final int CODE_CALL_PHONE = 1001;
    private String id;
    private TextView tv_type, tv_demand_code,tv_complain_time,tv_complain_content,tv_revovery_name,
            tv_revovery_time,tv_revovery_content;
    private ImageView iv_status;
    private LinearLayout ll_content,ll_no_reply,ll_picture;

    private RecyclerView rv_picture;
    private ComplainPictureAdapter pictureAdapter;
    /**
     * Handed to the adapter once in initView; refreshUI clears and refills this same instance, so
     * the adapter always reads the current pictures.
     */
    private ArrayList<ComplainPicModel> fileList = new ArrayList<>();

    /**
     * Set only by the toolbar click, so it stays null until then, and requestCallPermission
     * rejects it with a message.
     */
    private String phoneNum;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("投诉详情")
                .setRightIcon(R.drawable.common_icon_custom_service_white)
                .setOnRightIconClickListener(view -> {
                    // Read on each click, so every call uses whatever AppConstants returns at that
                    // moment.
                    phoneNum = AppConstants.getServicePhone();
                    requestCallPermission();
                });
    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE at runtime; the lint warning is
     * suppressed here and the check is left to requestCallPermission.
     */
    @SuppressLint("MissingPermission")
    private void call() {
        // The number is wrapped in a tel: URI, e.g. 4001234567 becomes tel:4001234567.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
    }

    @AfterPermissionGranted(CODE_CALL_PHONE)
    private void requestCallPermission() {
        // A null or empty number stops here with a toast, before any permission prompt is shown.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("电话号码为空");
            return;
        }
        // Runtime permissions exist only from API 23 (M), so below that, or when the permission is
        // already held, the call goes out at once. Otherwise EasyPermissions shows the rationale
        // and asks; on a grant the annotation reruns this method, which then reaches call().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.message_permission_phone),
                    CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
        } else {
            call();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_complain_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The complaint id comes from the caller's intent; it is null if the extra is absent and
        // is passed to the presenter unchanged.
        id = getIntent().getStringExtra("id");
        // The presenter is built with this activity as its view and later delivers the record
        // through refreshUI.
        mPresenter = new ComplainDetailPresenter(this);
        mPresenter.getComplainDetail(id);
    }

    @Override
    protected void initView() {
        ll_content = findViewById(R.id.ll_content);
        tv_type = findViewById(R.id.tv_type);
        tv_demand_code = findViewById(R.id.tv_demand_code);
        tv_complain_time = findViewById(R.id.tv_complain_time);
        iv_status = findViewById(R.id.iv_status);
        tv_complain_content = findViewById(R.id.tv_complain_content);
        ll_no_reply = findViewById(R.id.ll_no_reply);
        tv_revovery_name = findViewById(R.id.tv_revovery_name);
        tv_revovery_time = findViewById(R.id.tv_revovery_time);
        tv_revovery_content = findViewById(R.id.tv_revovery_content);
        ll_picture = findViewById(R.id.ll_picture);
        rv_picture = findViewById(R.id.rv_picture);
        // Three pictures per row. Nested scrolling is turned off so the grid moves with the page
        // instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv_picture.setLayoutManager(manager);
        rv_picture.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to fileList, which is why refreshUI edits that list in
        // place.
        pictureAdapter = new ComplainPictureAdapter(mContext, R.layout.activity_complain_detail_picture_recycle_item, fileList);
        rv_picture.setAdapter(pictureAdapter);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanently denied permission ("don't ask again") cannot be requested from inside the
        // app, so the settings dialog sends the user to system settings; a plain denial only shows
        // a toast.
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
        // Passes the system result to EasyPermissions, which turns it into onPermissionsGranted or
        // onPermissionsDenied and triggers the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void refreshUI(ComplainDetailModel model) {
        // A null model hides the whole content block and leaves the other views as they were.
        if (model != null) {
            ll_content.setVisibility(View.VISIBLE);
            tv_type.setText(model.getComplaintTypeLabel());
            // For complaint type "1" the demand order code is shown in parentheses, e.g. D100
            // becomes "(D100)". Other types clear the text, so a later refresh does not keep an
            // older code.
            if ("1".equals(model.getComplaintType())) {
                tv_demand_code.setText("("+model.getDemandOrderCode()+")");
            } else {
                tv_demand_code.setText("");
            }
            // Status "0" gets the not-replied icon; any other value, null included, gets the
            // replied icon.
            if ("0".equals(model.getComplaintStatus())) {
                iv_status.setImageResource(R.drawable.icon_no_reply);
            } else {
                iv_status.setImageResource(R.drawable.icon_replied);
            }
            tv_complain_time.setText(model.getComplaintTime());
            tv_complain_content.setText(model.getComplaintContent());

            // The reply block depends only on the reply content being non-empty; the reply name
            // and time are not checked.
            if (!TextUtils.isEmpty(model.getReplyContent())) {
                ll_no_reply.setVisibility(View.VISIBLE);
                tv_revovery_name.setText(model.getReplyUserName());
                tv_revovery_time.setText(model.getReplyTime());
                tv_revovery_content.setText(model.getReplyContent());
            } else {
                ll_no_reply.setVisibility(View.GONE);
            }

            // The list is cleared first so repeated refreshes do not stack pictures. getFileList
            // must not return null, because isEmpty is called on it directly.
            fileList.clear();
            if (!model.getFileList().isEmpty()) {
                ll_picture.setVisibility(View.VISIBLE);
                fileList.addAll(model.getFileList());
            } else {
                ll_picture.setVisibility(View.GONE);
            }
            // Runs after both branches, so a list that was just emptied is also redrawn.
            pictureAdapter.notifyDataSetChanged();
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }
}
