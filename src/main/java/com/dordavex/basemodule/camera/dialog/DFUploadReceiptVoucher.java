/*
 * Shows a dialog anchored to the bottom of the screen, titled with the text passed to newInstance,
 * that lets the user take a photo with CameraActivity or pick one image with PhotoPicker. Each
 * choice first requests its runtime permissions through RxPermissions on the dialog's host.
 * onCreate stores that host weakly, as the parent fragment or else the activity, and a granted
 * result launches from that same host. The "from" argument passes from newInstance through the
 * Bundle to initBundle (called in createView), then into mFrom, and initView shows it as the
 * title. initWindow sets the window to 95% of the display width, and onDetach clears the host
 * references.
 */
package com.dordavex.basemodule.camera.dialog;

import android.Manifest;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.camera.CameraActivity;
import com.dordavex.basemodule.dialog.DFBase;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.view.PhotoPicker;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 类说明：上传凭证面板（拍照或选择图片）
 */
public class DFUploadReceiptVoucher extends DFBase {
    //----------------------------------------------- 成员/静态变量 -----------------------------------------------
    public static final String UPLOAD_VOUCHER = "上传凭证";//未区分凭证
    /**
     * These are title strings for callers to pass to newInstance; mFrom is shown verbatim as the
     * dialog title.
     */
    public static final String UPLOAD_SIGN_VOUCHER = "请上传签收凭证";
    public static final String UPLOAD_IN_STOCK_VOUCHER = "请上传入库凭证";
    public static final String UPLOAD_OUT_STOCK_VOUCHER = "请上传出库凭证";
    /**
     * initBundle falls back to this value when the arguments hold no usable "from", and the
     * literal text OTHER then becomes the title.
     */
    public static final String OTHER = "OTHER";//其他情况
    private TextView mCameraTv;
    private TextView mSelectPictureTv;
    private TextView mCancelTv;
    /**
     * onCreate sets only one of these two references, and every host lookup tests mActivityW ==
     * null to choose the fragment branch instead.
     */
    private WeakReference<AppCompatActivity> mActivityW;
    private WeakReference<Fragment> mFragmentW;
    /**
     * This holds the title text read from the arguments by initBundle; it is null until createView
     * has run.
     */
    private String mFrom;

    //----------------------------------------------- 事件方法 -----------------------------------------------
    private void initEvent() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a device without a camera the user gets a toast and the dialog stays open, so
                // they can still pick a picture or cancel.
                if (!CommonUtils.hasCamera()) {
                    ToastUtils.showToast("当前设备未有摄像头！");
                    return;
                }

                cameraMethod();
            }
        });

        mSelectPictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureMethod();
            }
        });
    }

    //----------------------------------------------- 普通方法 -----------------------------------------------
    private void cameraMethod() {
        // If the weakly held host is gone, the method returns without dismissing and the dialog
        // stays open; gotoCamera repeats the same lookup before it builds RxPermissions.
        if (mActivityW == null) {
            Fragment mFragment = mFragmentW.get();
            if (mFragment == null)
                return;
        }
        else {
            AppCompatActivity mActivity = mActivityW.get();
            if (mActivity == null)
                return;
        }

        gotoCamera();
        // The dialog is dismissed right after the request starts, before the user has answered the
        // camera permission prompt.
        dismiss();
    }

    private void gotoCamera() {
        AppCompatActivity mActivity;
        Fragment mFragment;
        if (mActivityW == null) {
            mFragment = mFragmentW.get();
            mActivity = null;
            if (mFragment == null) return;
        }
        else {
            mActivity = mActivityW.get();
            mFragment = null;
            if (mActivity == null) return;
        }

        RxPermissions rxPermissions;
        if (mActivity == null) {
            rxPermissions = new RxPermissions(mFragment);
        }
        else {
            rxPermissions = new RxPermissions(mActivity);
        }

        AppCompatActivity finalMActivity = mActivity;
        Fragment finalMFragment = mFragment;
        // With only CAMERA requested, the combined emission's granted flag is that permission's
        // state. A denial shows a toast and dismisses the dialog, and the message depends on
        // whether never-ask-again was chosen.
        Disposable subscribe = rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            if (finalMActivity == null) {
                                CameraActivity.startActivity(finalMFragment);
                            }
                            else {
                                CameraActivity.startActivity(finalMActivity);
                            }
                        }
                        else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ToastUtils.showToast("需要访问你的相机来拍照，请在“系统设置”中允许“使用相机”权限。");
                            dismiss();
                        }
                        else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            ToastUtils.showToast("需要访问你的相机来拍照，请在授权对话框中允许“使用相机”权限。");
                            dismiss();
                        }
                    }
                });
        getCd().add(subscribe);
    }

    private void initBundle() {
        // getArguments() must be non-null here, which newInstance guarantees by always setting a
        // Bundle. Bundle.getString falls back to OTHER both for a missing key and for a null
        // value, so newInstance(null) also yields OTHER.
        mFrom = getArguments().getString("from", OTHER);
    }

    private void selectPictureMethod() {
        AppCompatActivity mActivity;
        Fragment mFragment;
        if (mActivityW == null) {
            mFragment = mFragmentW.get();
            mActivity = null;
            if (mFragment == null) return;
        }
        else {
            mActivity = mActivityW.get();
            mFragment = null;
            if (mActivity == null) return;
        }

        RxPermissions rxPermissions;
        if (mActivity == null) {
            rxPermissions = new RxPermissions(mFragment);
        }
        else {
            rxPermissions = new RxPermissions(mActivity);
        }

        AppCompatActivity finalMActivity = mActivity;
        Fragment finalMFragment = mFragment;
        // requestEachCombined folds both storage permissions into one emission. granted is true
        // only when both are granted, and shouldShowRequestPermissionRationale is true when at
        // least one was denied without never-ask-again, so a mixed result still takes one of the
        // denial branches.
        Disposable subscribe = rxPermissions
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            //存储：权限已打开。
                            PhotoPicker.PhotoPickerBuilder builder = PhotoPicker
                                    .builder()
                                    .setPhotoCount(1)
                                    .setShowCamera(false)
                                    .setPreviewEnabled(true);

                            // The picker allows one photo, shows no camera tile and has preview
                            // enabled, and it starts from the same host that made the permission
                            // request. Here the dialog is dismissed only after the picker
                            // launches, while the camera path dismisses before the prompt is
                            // answered.
                            if (finalMActivity == null) {
                                builder.start(finalMFragment);
                            }
                            else {
                                builder.start(finalMActivity);
                            }
                            dismiss();
                        }
                        else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ToastUtils.showToast("需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。");
                            dismiss();
                        }
                        else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            //存储：拒绝了权限并且不再询问。
                            ToastUtils.showToast("需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。");
                            dismiss();
                        }
                    }
                });
        getCd().add(subscribe);
    }

    /**
     * Callers normally pass one of the title constants; the value is stored under "from" and later
     * shown as the title.
     */
    public static DFUploadReceiptVoucher newInstance(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        DFUploadReceiptVoucher dfUploadReceiptVoucher = new DFUploadReceiptVoucher();
        dfUploadReceiptVoucher.setArguments(bundle);
        return dfUploadReceiptVoucher;
    }

    //----------------------------------------------- 实现/重写方法 -----------------------------------------------
    @Override
    public int createView() {
        // initBundle runs here, so mFrom holds the argument before initView reads it for the
        // title.
        initBundle();
        return R.layout.df_upload_receipt_voucher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            mFragmentW = new WeakReference<Fragment>(parentFragment);
        }
        else {
            // With no parent fragment, the host activity must be an AppCompatActivity for this
            // cast to succeed.
            mActivityW = new WeakReference<AppCompatActivity>((AppCompatActivity) getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both weak references are cleared on detach, so the dialog keeps no handle on its host
        // afterwards.
        if (mActivityW != null) {
            mActivityW.clear();
            mActivityW = null;
        }

        if (mFragmentW != null) {
            mFragmentW.clear();
            mFragmentW = null;
        }
    }

    @Override
    protected void initView(View view) {
        TextView mTitleTv = view.findViewById(R.id.title_tv);
        // The from argument is shown as is; for example, newInstance(UPLOAD_SIGN_VOUCHER) titles
        // the dialog with that constant's text.
        mTitleTv.setText(mFrom);

        mCameraTv = view.findViewById(R.id.camera_tv);
        mSelectPictureTv = view.findViewById(R.id.select_picture_tv);
        mCancelTv = view.findViewById(R.id.cancel_tv);
        // Listeners are attached only after all three views are looked up, because initEvent
        // dereferences each of these fields.
        initEvent();
    }

    @Override
    protected void initWindow(Window window) {
        //==========================================================================================
        //界面适配
        Point point = new Point();
        WindowManager windowManager = window.getWindowManager();
        windowManager.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 95% of the display width, truncated to int; for example, a 1080 px wide
        // display gives 1026 px, and the height is not changed here.
        params.width = (int) (point.x * 0.95d);
        // The window sits on the bottom edge and uses the anim_popup_dir style for its window
        // animations.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.anim_popup_dir;
        window.setAttributes(params);
        //==========================================================================================
    }

}
