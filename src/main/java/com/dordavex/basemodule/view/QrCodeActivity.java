/*
 * Shows an unloading QR code for the current location. Once the location permissions are granted,
 * it takes one high-accuracy AMap fix and packs the passed-in code, the fix's address and the
 * current time into a JSON model. It renders that JSON as a 224dp QR bitmap in the image view. The
 * launch intent's "from" value selects the toolbar, the title text and whether the
 * manual-unloading entry is visible. The code is rebuilt on every onStart and on refresh, and the
 * screen reports RESULT_OK only after manual unloading succeeds.
 */
package com.dordavex.basemodule.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.constants.QRCodeFromEnum;
import com.dordavex.basemodule.contract.QrCodeContract;
import com.dordavex.basemodule.dialog.DFHint;
import com.dordavex.basemodule.model.QrCodeInfoModel;
import com.dordavex.basemodule.presenter.QrCodePresenter;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.kotlin.ActivityEKt;
import com.dordavex.basemodule.utils.kotlin.ImageViewEKt;
import com.dordavex.basemodule.utils.kotlin.IntEKt;
import com.dordavex.basemodule.utils.kotlin.StringEKt;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.dordavex.basemodule.widget.NotchLineView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 二维码生成界面
 */
public class QrCodeActivity extends BaseActivity<QrCodePresenter> implements QrCodeContract.View {

    /**
     * Both static launchers use this code, so callers match it in their own onActivityResult to
     * read this screen's result.
     */
    public static final int REQUEST_CODE = 10010;//调用startActivityForResult方法的request_code
    /**
     * Only a RESULT_OK reply carrying this code makes this screen finish with RESULT_OK itself.
     */
    public static final int GOTO_REQUEST_CODE = 30000;//跳转手动卸货界面的request_code

    /**
     * Stays OTHER until initBundle runs, so anything that reads it earlier sees OTHER; a missing
     * "from" extra also ends up as OTHER.
     */
    private QRCodeFromEnum mQRCodeFromEnum = QRCodeFromEnum.OTHER;//二维码来源
    /**
     * Forwarded as "id" to the manual unloading screen; stays null when the launcher got an empty
     * id.
     */
    private String mId;
    /**
     * Embedded in the QR JSON as the qrCode field; stays null when launched with an empty code.
     */
    private String mCode;

    private TextView mTitleTv;
    /**
     * Created lazily on the first startLocation and then reused, so options and listener are set
     * only once.
     */
    private AMapLocationClient mLocationClient = null;
    private ImageView mQrIv;
    /**
     * Holds only the most recently shown hint; gotoDFHint dismisses a visible one before replacing
     * it.
     */
    private DFHint mDfHint;
    private TextView mRefreshQrTv;
    private NotchLineView mNlv;
    private LinearLayout mManualUnloading;

    /**
     * 获取卸货二维码
     */
    @SuppressLint("CheckResult")
    private void getUnloadingQrCode() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one Permission for both location permissions together, granted
        // only when both are granted.
        Disposable disposable = rxPermissions
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {

                    @Override
                    public void accept(Permission permission) throws Exception {
                        // If either permission is denied, no location is requested and no QR is
                        // produced; the user is offered the system settings instead.
                        if (permission.granted) {
                            startLocation();
                        } else {
                            gotoDFHint("定位服务未开启",
                                    "暂未生成卸货二维码，请在系统设置中开启定位服务！",
                                    "取消",
                                    "设置");
                        }
                    }

                });
        addDisposable(disposable);
    }

    /**
     * 弹窗提示
     *
     * @param title   标题
     * @param content 内容
     * @param left    左侧按钮文字
     * @param right   右侧按钮文字
     */
    private void gotoDFHint(String title, String content, String left, String right) {
        // Closing a visible hint first keeps repeated refreshes from stacking dialogs.
        if (mDfHint != null && mDfHint.isVisible()) {
            mDfHint.dismiss();
        }

        mDfHint = null;
        mDfHint = DFHint.newInstance(
                title,
                content,
                left,
                right
        );
        // The tag is the source enum's id as a string; clickRight turns it back into the enum, so
        // tag and enum ids must stay in step.
        mDfHint.show(getSupportFragmentManager(), mQRCodeFromEnum.getId() + "");
        mDfHint.setCallback(new DFHint.Callback() {


            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // For example, shown from UNLOADING, the tag is UNLOADING's id string, which maps
                // back to UNLOADING and opens the app settings; for OTHER no case matches and the
                // button does nothing.
                QRCodeFromEnum to = QRCodeFromEnum.valueOfEnum(mDfHint.getTag());
                switch (to) {
                    case UNLOADING:
                    case UNLOADING_INCLUDE_MANUAL:
                        ActivityEKt.gotoAppSetting(QrCodeActivity.this);
                        break;
                }

            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * 从Intent获取启动activity时传递的参数
     */
    private void initBundle() {
        Intent bundle = getIntent();
        // Fails fast when there is no launch intent, pointing the caller to the static launchers.
        if (bundle == null) {
            throw new IllegalArgumentException("请参考newInstance方法传递参数");
        }


        // Without a "from" extra the default is OTHER's id, which maps back to OTHER.
        mQRCodeFromEnum = QRCodeFromEnum.valueOfEnum(bundle.getIntExtra("from", QRCodeFromEnum.OTHER.getId()));
        // The hasExtra checks leave the fields null when the launcher skipped an empty value.
        if (bundle.hasExtra("id")) {
            mId = bundle.getStringExtra("id");
        }
        if (bundle.hasExtra("code")) {
            mCode = bundle.getStringExtra("code");
        }
    }

    /**
     * @param activity      上下文
     * @param enum_pageFrom 二维码来源
     * @param id            订单id/运单id
     * @param code          二维码密码，非必有参数
     */
    public static void startActivityForResult(AppCompatActivity activity, QRCodeFromEnum enum_pageFrom, String id, String code) {
        Intent intent = new Intent(activity, QrCodeActivity.class);
        intent.putExtra("from", enum_pageFrom.getId());
        // Null or empty values are not put at all, so the receiver sees them as absent rather than
        // as empty strings.
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("code", code);
        }
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * @param fragment      上下文
     * @param enum_pageFrom 二维码来源
     * @param id            订单id/运单id
     * @param code          二维码密码，非必有参数
     */
    public static void startActivityForResult(Fragment fragment, QRCodeFromEnum enum_pageFrom, String id, String code) {
        // Started through the fragment, so the result comes back to the fragment's
        // onActivityResult with REQUEST_CODE.
        Intent intent = new Intent(fragment.getActivity(), QrCodeActivity.class);
        intent.putExtra("from", enum_pageFrom.getId());
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("code", code);
        }
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(QiyaApp.getInstance().getApplicationContext());//声明mlocationClient对象
            //初始化AMapLocationClientOption对象
            AMapLocationClientOption option = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            option.setOnceLocation(true);
            //获取最近精度最高的一次定位结果
            option.setOnceLocationLatest(true);

            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation location) {
                    // A null location is ignored, and the image keeps whatever it showed before.
                    if (location == null) {
                        return;
                    }

                    // A nonzero error code means the fix failed: it shows a toast, reports the
                    // error info to Bugly and leaves the QR unchanged.
                    if (location.getErrorCode() != 0) {
                        ToastUtils.showToast("定位失败！");
                        CrashReport.postCatchedException(new Throwable(location.getErrorInfo()));
                        return;
                    }

                    String address = location.getAddress();
                    // Device wall-clock milliseconds at delivery time, stored as a decimal string
                    // in the model.
                    long timestamp = System.currentTimeMillis();

                    QrCodeInfoModel qrCodeInfoModel = new QrCodeInfoModel();
                    qrCodeInfoModel.setQrCode(mCode);
                    qrCodeInfoModel.setLocation(address);
                    qrCodeInfoModel.setTimestamp(timestamp + "");

                    // The model's JSON becomes a square bitmap of 224dp converted to pixels,
                    // matching the image view's intended size.
                    Bitmap bitmap = StringEKt.createQRCode(
                            new Gson().toJson(qrCodeInfoModel),
                            IntEKt.dp2px(224),
                            IntEKt.dp2px(224));

                    // When encoding yields no bitmap, the placeholder is shown instead.
                    if (bitmap == null) {
                        ImageViewEKt.glideIntoAsBitmapPath(mQrIv, R.drawable.ic_circular_picture_placeholder);
                    } else {
                        ImageViewEKt.glideIntoAsBitmapPath(mQrIv, bitmap, 0, R.drawable.ic_circular_picture_placeholder);
                    }
                }
            });
        }
        // Stopping first makes every call start a fresh one-shot request, even if an earlier one
        // is still pending.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }


    /**
     * 配置头栏信息
     *
     * @param toolbar 头栏对象
     */
    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // Unloading sources get their title plus a service icon that dials the configured service
        // phone; OTHER gets a generic title and any other value a fallback title.
        switch (mQRCodeFromEnum) {
            case UNLOADING:
            case UNLOADING_INCLUDE_MANUAL:
                toolbar.setTitle("扫码卸货");
                toolbar.setRightIconVisible(true)
                        .setRightIcon(R.drawable.common_icon_custom_service_white)
                        .setOnRightIconClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.callPhone(QrCodeActivity.this, AppConstants.getServicePhone());
                            }
                        });
                break;

            case OTHER:
                toolbar.setTitle("二维码生成界面");
                break;
            default:
                toolbar.setTitle("位置枚举类型");
                break;
        }

        // The back arrow goes through onBackPressed so that RESULT_CANCELED is set.
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public int getContentView() {
        return R.layout.bm_a_qr_code;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mManualUnloading.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                // The target activity is resolved by class name through ReflectUtils and opened in
                // edit mode with the current id and order type F.
                Intent intent = ReflectUtils.getIntent(QrCodeActivity.this, "com.dordavex.orders.view.UploadActivity");
                intent.putExtra("id", mId);
                intent.putExtra("isEdit", true);
                intent.putExtra("orderType", OrderTypeEnum.F.getType());
                ReflectUtils.startActivityForResult(QrCodeActivity.this, intent, GOTO_REQUEST_CODE);
            }
        });


        // Refresh reruns the whole permission and location flow, producing a new timestamp and
        // address.
        mRefreshQrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUnloadingQrCode();
            }
        });
    }

    @Override
    protected void initView() {
        // initBundle must run first because the switch below reads mQRCodeFromEnum.
        initBundle();
        mTitleTv = findViewById(R.id.title_tv);
        mQrIv = findViewById(R.id.qr_iv);
        mRefreshQrTv = findViewById(R.id.refresh_qr_tv);
        mNlv = findViewById(R.id.nlv);
        mManualUnloading = findViewById(R.id.manual_unloading);

        switch (mQRCodeFromEnum) {
            // UNLOADING hides the notch line and the manual entry; UNLOADING_INCLUDE_MANUAL leaves
            // them as the layout defines.
            case UNLOADING:
                ViewEKt.setNewVisibility(mNlv, View.GONE);
                ViewEKt.setNewVisibility(mManualUnloading, View.GONE);
                mTitleTv.setText("请收货方扫描下方二维码");
                break;

            case UNLOADING_INCLUDE_MANUAL:
                mTitleTv.setText("请收货方扫描二维码/手动卸货");
                break;

            default:
                mTitleTv.setText("未知类型");
                break;
        }
    }


    /**
     * 从界面跳转界面回来
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result from manual unloading keeps this screen open with its QR code.
        if (Activity.RESULT_OK == resultCode) {
            if (GOTO_REQUEST_CODE == requestCode) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so it is already in place when the activity finishes.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on each start, coming back from the system settings after granting
        // permission triggers a new request right away.
        switch (mQRCodeFromEnum) {
            case UNLOADING:
            case UNLOADING_INCLUDE_MANUAL:
                getUnloadingQrCode();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        switch (mQRCodeFromEnum) {
            case UNLOADING:
            case UNLOADING_INCLUDE_MANUAL:

                // Uses dismissAllowingStateLoss because after onStop the state may already be
                // saved, and a plain dismiss could then throw.
                if (mDfHint != null && mDfHint.isVisible()) {
                    mDfHint.dismissAllowingStateLoss();
                }

                break;
        }
    }

}
