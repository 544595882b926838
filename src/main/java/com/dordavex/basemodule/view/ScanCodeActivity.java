/*
 * Scans a code and acts on it according to the mode a caller passes in the "type" extra. Callers
 * start it with starActivity for a result, and onCreate reads the extras into fields, then builds
 * the dialog, views and listeners. A decoded result reaches a(Result, Bitmap, float). Depending on
 * the mode, that method returns the text to the caller, accepts only a 12-digit number, or checks
 * a pick-up code and sends an RxJava server request. A successful request either opens an order
 * page for GOTO_REQUEST_CODE or ends the screen with RESULT_OK. The permission and network
 * subscriptions share mDisposable, which onDestroy clears, and progressDialog stays up while a
 * request is pending.
 */
package com.dordavex.basemodule.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.renmenex.thor.zxing.CaptureActivity;
import com.renmenex.thor.zxing.camera.open.OpenCamera;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.constants.ScanCodeFromEnum;
import com.dordavex.basemodule.dialog.DFHint;
import com.dordavex.basemodule.dialog.TankerProgressDialog;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.func.HttpResponseFunc;
import com.dordavex.basemodule.http.func.ServerResponseFunc;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.VerificationYQrCodeResponseModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.NetUtil;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.kotlin.StringEKt;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ScanCodeActivity extends CaptureActivity {
    /**
     * Request code used by all starActivity overloads; in the modes that return raw text, the
     * scanned text comes back in the "code" extra.
     */
    public static final int REQUEST_CODE = 20000;
    /**
     * Request code for the order page opened after a pick-up scan or from manual entry;
     * onActivityResult turns that page's RESULT_OK into this screen's own RESULT_OK.
     */
    public static final int GOTO_REQUEST_CODE = 30000;

    /**
     * 扫码上一页传递的参数
     */
    private String mId;
    /**
     * Waybill the caller preselected; when non-empty, a pick-up scan must carry the same waybill,
     * and it also supplies the order type for manual entry and the value sent by yPickUpGoods.
     */
    private String mQrCodeStr;

    private ImageView mLeftIv;
    private ImageView mEnd1Iv;
    private TextView mTitleTv;
    /**
     * Set in onCreate from the "type" extra, falling back to OTHER when the extra is absent.
     */
    private ScanCodeFromEnum mScanCodeFromEnum;
    private LinearLayout mManualPickUpGoodsLl;
    private LinearLayout mLightLl;
    private ImageView mLightIv;
    private TextView mLightTv;

    /**
     * Wanted torch state; each mLightLl click flips it and updateFlashlightStyle applies it to the
     * icon, the label and the camera.
     */
    private boolean mIsOpenFlashlight = false;

    /**
     * Collects the permission and HTTP subscriptions so they can be disposed together; onDestroy
     * sets it to null, so nothing may be added after destroy.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    //弹框
    protected TankerProgressDialog progressDialog;

    /**
     * Passes null id and qrCode, so neither extra is written and mId and mQrCodeStr stay null.
     */
    public static void starActivity(AppCompatActivity activity, ScanCodeFromEnum scfe) {
        starActivity(activity, scfe, null, null);
    }

    public static void starActivity(Fragment fragment, ScanCodeFromEnum scfe) {
        starActivity(fragment, scfe, null, null);
    }

    /**
     * Null or empty id and qrCodeStr are left out of the intent, so onCreate's hasExtra checks
     * fail; for example an id of "" leaves mId null rather than "".
     */
    public static void starActivity(AppCompatActivity activity, ScanCodeFromEnum scfe, String id, String qrCodeStr) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra("type", scfe.getId());
        if (!TextUtils.isEmpty(id))
            intent.putExtra("id", id);
        if (!TextUtils.isEmpty(qrCodeStr))
            intent.putExtra("qrCode", qrCodeStr);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as the activity overload, but the context comes from the fragment and the result goes
     * to the fragment's onActivityResult.
     */
    public static void starActivity(Fragment fragment, ScanCodeFromEnum scfe, String id, String qrCodeStr) {
        Intent intent = new Intent(fragment.getContext(), ScanCodeActivity.class);
        intent.putExtra("type", scfe.getId());
        if (!TextUtils.isEmpty(id))
            intent.putExtra("id", id);
        if (!TextUtils.isEmpty(qrCodeStr))
            intent.putExtra("qrCode", qrCodeStr);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // valueOfEnum maps the stored int id back to the enum; without a "type" extra it gets
        // OTHER's id.
        mScanCodeFromEnum = ScanCodeFromEnum.valueOfEnum(intent.getIntExtra("type", ScanCodeFromEnum.OTHER.getId()));

        if (intent.hasExtra("id"))
            mId = intent.getStringExtra("id");
        if (intent.hasExtra("qrCode"))
            mQrCodeStr = intent.getStringExtra("qrCode");

        // The dialog is created first because showProgress uses progressDialog without a null
        // check, and a scan could call it.
        initDialog();
        initView();
        initEvent();
    }

    /**
     * Besides returning the layout id, on Lollipop and later it lets the layout extend under a
     * transparent status bar.
     */
    @Override
    protected int b() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN draws content behind the status bar
            // while keeping the reported insets steady.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.activity_scan_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending subscriptions keeps permission and HTTP callbacks from running against
        // a finished activity.
        mDisposable.clear();
        mDisposable = null;
        // dismissProgress checks for null and isShowing, so a request still pending at destroy
        // does not leave its dialog attached.
        dismissProgress();
    }

    @Override
    protected void d() {
        // After the superclass step, the torch state is reapplied so the icon, the label and the
        // camera agree with mIsOpenFlashlight.
        super.d();
        updateFlashlightStyle();
    }

    /**
     * Handles a decoded result. Without a network it shows a toast and finishes without setting a
     * result. Both pick-up modes check the code, extract the waybill and compare it with
     * mQrCodeStr. FEEDBACK accepts only twelve digits, and any other mode returns the text
     * unchanged.
     */
    @Override
    protected void a(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (NetUtil.isNetworkAvailable(this)) {
            switch (mScanCodeFromEnum) {
                case PICK_UP_GOODS://扫码提货
                case PICK_UP_GOODS_INCLUDE_MANUAL:
                    String qrCodeStr = rawResult.getText();
                    // An invalid code opens a hint whose buttons call e() instead of returning to
                    // the caller.
                    if (!StringEKt.verificationQrCode(qrCodeStr)) {
                        gotoDFHint("提示", "非有效二维码，请重新扫码！", null, "确定");
                        return;
                    }
                    //获取二维码中真正的运单号
                    String mFQrCode = StringEKt.getVerificationQrCode(qrCodeStr);
                    //与上一个运单号比对
                    if (!TextUtils.isEmpty(mQrCodeStr) && !mQrCodeStr.equals(mFQrCode)) {
                        // Reached only when the caller preselected a waybill and the extracted one
                        // differs; with no preselected waybill, any valid code goes on to
                        // dealWithPickUpMethod.
                        gotoDFHint("提示", "二维码对应的运单号与您选中的运单号不一致，请重新扫码！", null, "确定");
                        return;
                    }
                    //处理扫码结果
                    dealWithPickUpMethod(mFQrCode);
                    break;
                case FEEDBACK://扫一扫,只返回12位数字的扫码结果
                    String code = rawResult.getText();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast("非有效托盘编号,请重新扫码!");
                        e();
                    } else {
                        // matches must cover the whole string, so "123456789012" is returned,
                        // while "12345" or "12345678901a" shows a toast and calls e().
                        if (code.matches("\\d{12}")) {
                            finishActivityAndReturnScanCode(rawResult);
                        } else {
                            ToastUtils.showToast("非有效托盘编号,请重新扫码!");
                            e();
                        }
                    }
                    break;
                default://其他:直接返回扫码结果
                    // Covers OTHER and any other mode not listed above.
                    finishActivityAndReturnScanCode(rawResult);
                    break;
            }
        } else {
            ToastUtils.showToast("网络不给力，请检查您的网络");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // performClick runs the same toggle as a tap, so leaving the screen turns the torch off
        // and the flag is false when the screen comes back.
        if (mIsOpenFlashlight)
            mLightLl.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // e() runs for every returned result, whatever the request or result code, before the
        // RESULT_OK check.
        e();

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Only the order page opened by gotoManualPickUpGoods or gotoActivityScanCodeDetail
            // uses this code; its RESULT_OK is passed on to this screen's caller with no data.
            case GOTO_REQUEST_CODE:
                /**
                 * 详情页成功返回后结束当前页
                 */
                finishActivity();
                break;
            default:
                break;
        }
    }

    private void initView() {
        mLeftIv = (ImageView) findViewById(R.id.left_action);
        mEnd1Iv = (ImageView) findViewById(R.id.end_1_iv);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mManualPickUpGoodsLl = (LinearLayout) findViewById(R.id.manual_pick_up_goods_ll);
        mLightLl = (LinearLayout) findViewById(R.id.light_ll);
        mLightIv = (ImageView) findViewById(R.id.light_iv);
        mLightTv = (TextView) findViewById(R.id.light_tv);

        // The title depends on the mode; the service-phone icon is made visible only in the two
        // pick-up modes.
        switch (mScanCodeFromEnum) {
            case PICK_UP_GOODS:
            case PICK_UP_GOODS_INCLUDE_MANUAL:
                //设置可见
                mTitleTv.setText("扫码提货");
                ViewEKt.setNewVisibility(mEnd1Iv, View.VISIBLE);
                break;
            case FEEDBACK://扫一扫
                mTitleTv.setText("扫一扫");
                break;
            case OTHER:
            default:
                mTitleTv.setText("扫码");
                break;
        }
        // Only the manual mode shows the manual-entry row; PICK_UP_GOODS gets the title and the
        // phone icon but not this row.
        if (mScanCodeFromEnum == ScanCodeFromEnum.PICK_UP_GOODS_INCLUDE_MANUAL) {
            //设置可见
            ViewEKt.setNewVisibility(mManualPickUpGoodsLl, View.VISIBLE);
        }
    }

    private void initEvent() {
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives the platform default
                // RESULT_CANCELED.
                finish();
            }
        });

        mEnd1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mScanCodeFromEnum) {
                    case PICK_UP_GOODS:
                    case PICK_UP_GOODS_INCLUDE_MANUAL:
                        // Dials the service number; in other modes a click does nothing.
                        CommonUtils.callPhone(ScanCodeActivity.this, AppConstants.getServicePhone());
                        break;
                    default:
                        break;
                }
            }
        });

        mLightLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsOpenFlashlight = !mIsOpenFlashlight;
                updateFlashlightStyle();
            }
        });

        mManualPickUpGoodsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes right after starting the manual page, so that page's
                // GOTO_REQUEST_CODE result is not handled here.
                gotoManualPickUpGoods();
                finish();
            }
        });
    }

    /**
     * Updates the icon and label first, then switches the camera torch on or off to match the
     * flag.
     */
    private void updateFlashlightStyle() {
        if (mIsOpenFlashlight) {
            mLightIv.setImageResource(R.drawable.ic_flashlight_on);
            mLightTv.setText("轻触关闭");
            onFlashlight();
        } else {
            mLightIv.setImageResource(R.drawable.ic_flashlight_off);
            mLightTv.setText("轻触照明");
            offFlashlight();
        }
    }

    /**
     * 打开摄像头的闪光灯，即手电筒功能
     */
    public void onFlashlight() {
        // If there is no open camera the method returns, leaving the icon and label already
        // switched even though the torch is unchanged.
        OpenCamera mOpenCamera = a().getOpenCamera();
        if (mOpenCamera == null) {
            return;
        }
        Camera mCamera = mOpenCamera.getCamera();
        // Reading the current parameters and writing them back keeps the other camera settings;
        // TORCH keeps the flash lit continuously rather than firing once.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
    }

    /**
     * 关闭摄像头的闪光灯
     */
    private void offFlashlight() {
        OpenCamera mOpenCamera = a().getOpenCamera();
        if (mOpenCamera == null) {
            return;
        }
        Camera mCamera = mOpenCamera.getCamera();
        Camera.Parameters parameters = mCamera.getParameters();
        // Same read-modify-write as onFlashlight, setting FLASH_MODE_OFF.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    /**
     * Asks for the camera permission before handing the surface to the superclass; if it is
     * denied, a toast is shown and the screen finishes without a result.
     */
    @Override
    protected void a(SurfaceHolder surfaceHolder) {
        RxPermissions rxPermissions = new RxPermissions(this);
        Disposable d = rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The qualified super is needed inside the anonymous Consumer to call
                            // the superclass method instead of this override.
                            ScanCodeActivity.super.a(surfaceHolder);
                        } else {
                            ToastUtils.showToast("请允许拍照权限后，再试！");
                            finish();
                        }
                    }
                });
        mDisposable.add(d);
    }

    private void finishActivityAndReturnScanCode(Result rawResult) {
        Intent intent = new Intent();
        // "code" is the key callers read the scanned text from.
        intent.putExtra("code", rawResult.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishActivity() {
        // Sets no data, so callers only learn that the flow succeeded.
        setResult(RESULT_OK);
        finish();
    }

    private void showProgress() {
        // The isShowing check stops a second show when requests overlap.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        progressDialog = new TankerProgressDialog(this, R.style.CustomDialog);
        // A tap outside the dialog does not dismiss it while a request is running.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setText("加载中···");
    }

    private void gotoDFHint(String title, String content, String leftText, String rightText) {
        // Every caller here passes null for the left text; both buttons call e(), and dismiss does
        // nothing.
        DFHint mDFHint = DFHint.newInstance(title, content, leftText, rightText);
        mDFHint.show(getSupportFragmentManager(), "DFHint");
        mDFHint.setCallback(new DFHint.Callback() {
            @Override
            public void clickLeft() {
                e();
            }

            @Override
            public void clickRight() {
                e();
            }

            @Override
            public void dismiss() {
            }
        });
    }

    private void gotoManualPickUpGoods() {
        // Opens the upload page, named by string, for editing the caller's order; orderType is
        // derived from mQrCodeStr, the preselected waybill, not from a scan.
        Intent intent = ReflectUtils.getIntent(this, "com.dordavex.orders.view.UploadActivity");
        intent.putExtra("id", mId);
        intent.putExtra("isEdit", true);
        intent.putExtra("orderType", StringEKt.fromCodGetOrderType(mQrCodeStr).getType());
        ReflectUtils.startActivityForResult(this, intent, GOTO_REQUEST_CODE);
    }

    private void gotoActivityScanCodeDetail(String carrierOrderId, OrderTypeEnum ote) {
        // Skips starting the page when the activity is already destroyed by the time a response
        // arrives.
        if (isDestroyed()) {
            return;
        }
        Intent intent = ReflectUtils.getIntent(this, "com.dordavex.orders.view.UploadActivity");
        intent.putExtra("id", carrierOrderId);
        // Same page as manual entry, but with isEdit false and the id chosen by the pick-up
        // branch.
        intent.putExtra("isEdit", false);
        intent.putExtra("orderType", ote.getType());
        ReflectUtils.startActivityForResult(this, intent, GOTO_REQUEST_CODE);
    }

    /**
     * Chooses a request from the mode and the order type derived from the code. PICK_UP_GOODS
     * verifies a Y or F code and opens the order page. The manual mode submits a pick-up and
     * finishes with RESULT_OK. OTHER shows the invalid-code hint. Any failure goes to
     * dealWithNetThrowableMethod.
     */
    private void dealWithPickUpMethod(String qrCodeStr) {
        if (mScanCodeFromEnum == ScanCodeFromEnum.PICK_UP_GOODS) {
            //扫码提货
            OrderTypeEnum ote = StringEKt.fromCodGetOrderType(qrCodeStr);
            switch (ote) {
                case Y:
                    //显示加载框
                    showProgress();
                    // The response passes through ServerResponseFunc and failures through
                    // HttpResponseFunc before either consumer runs; work runs on io, and callbacks
                    // run on the main thread, where dialogs and activity starts must happen.
                    Disposable dY = BaseModuleApi.getInstance().verificationYQrCode(qrCodeStr)
                            .map(new ServerResponseFunc<VerificationYQrCodeResponseModel>())
                            .onErrorResumeNext(new HttpResponseFunc())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<VerificationYQrCodeResponseModel>() {
                                @Override
                                public void accept(VerificationYQrCodeResponseModel model) throws Exception {
                                    dismissProgress();
                                    // For Y the page id is the carrierOrderId the server returns,
                                    // not the scanned code.
                                    gotoActivityScanCodeDetail(model.getCarrierOrderId(), ote);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //处理网络异常
                                    dealWithNetThrowableMethod(throwable);
                                }
                            });
                    mDisposable.add(dY);
                    break;
                case F:
                    //显示加载框
                    showProgress();
                    Disposable dF = BaseModuleApi.getInstance().verificationFQrCode(qrCodeStr)
                            .map(new ServerResponseFunc<FScanCodePickUpGoodsDetailModel>())
                            .onErrorResumeNext(new HttpResponseFunc())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<FScanCodePickUpGoodsDetailModel>() {
                                @Override
                                public void accept(FScanCodePickUpGoodsDetailModel model) throws Exception {
                                    dismissProgress();
                                    // For F the returned model is unused, and the extracted code
                                    // itself is passed as the page id.
                                    gotoActivityScanCodeDetail(qrCodeStr, ote);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //处理网络异常
                                    dealWithNetThrowableMethod(throwable);
                                }
                            });
                    mDisposable.add(dF);
                    break;
                case OTHER:
                    gotoDFHint("提示", "非有效二维码，请重新扫码！", null, "确定");
                    break;
                default:
                    break;
            }
        } else if (mScanCodeFromEnum == ScanCodeFromEnum.PICK_UP_GOODS_INCLUDE_MANUAL) {
            //扫码提货或者手工录入提货
            OrderTypeEnum ote = StringEKt.fromCodGetOrderType(qrCodeStr);
            switch (ote) {
                case Y:
                    //显示加载框
                    showProgress();
                    // Sends the caller's id and mQrCodeStr; when mQrCodeStr is non-empty it equals
                    // the extracted code, because mismatches were rejected in a(Result, Bitmap,
                    // float).
                    Disposable dY = BaseModuleApi.getInstance().yPickUpGoods(mId, mQrCodeStr)
                            .map(new ServerResponseFunc<String>())
                            .onErrorResumeNext(new HttpResponseFunc())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    dismissProgress();
                                    // In manual mode a successful pick-up ends the screen with
                                    // RESULT_OK instead of opening a page.
                                    finishActivity();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //处理网络异常
                                    dealWithNetThrowableMethod(throwable);
                                }
                            });
                    mDisposable.add(dY);
                    break;
                case F:
                    //显示加载框
                    showProgress();
                    // The F pick-up sends null as the first argument and the extracted code as the
                    // second.
                    Disposable dF = BaseModuleApi.getInstance().fPickUpGoods(null, qrCodeStr)
                            .map(new ServerResponseFunc<String>())
                            .onErrorResumeNext(new HttpResponseFunc())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    dismissProgress();
                                    finishActivity();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //处理网络异常
                                    dealWithNetThrowableMethod(throwable);
                                }
                            });
                    mDisposable.add(dF);
                    break;
                case OTHER:
                    gotoDFHint("提示", "非有效二维码，请重新扫码！", null, "确定");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With a null throwable or a null message, it only hides the dialog and shows no hint;
     * otherwise the message appears in a hint whose buttons call e(), and the dialog is hidden in
     * every case.
     */
    private void dealWithNetThrowableMethod(Throwable throwable) {
        //处理网络异常
        if (null == throwable || null == throwable.getMessage()) {
            dismissProgress();
            return;
        }
        // Both branches show getMessage(); the check only separates server-returned errors from
        // other exceptions.
        if (throwable instanceof ExceptionEngine.ResponseThrowable) {
            //服务器返回提示
            String errorMsg = ((ExceptionEngine.ResponseThrowable) throwable).getMessage();
            gotoDFHint("提示", errorMsg, null, "确定");
        } else {
            //其他异常提示
            gotoDFHint("提示", throwable.getMessage(), null, "确定");
        }
        //隐藏加载框
        dismissProgress();
    }
}
