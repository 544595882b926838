/*
 * Shows a dialog that cannot be cancelled. Its single button asks for the camera permission and,
 * once the permission is granted, opens CameraActivity from the dialog's host. onCreate stores
 * that host as a weak reference: the parent fragment when there is one, otherwise the activity, so
 * only one of mActivityW and mFragmentW is set. gotoCamera reads whichever reference is set, and
 * onDetach clears both. The button click starts the permission request and dismisses the dialog
 * straight away, and the denied branches of the callback call dismiss as well.
 */
package com.dordavex.basemodule.camera.dialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.camera.CameraActivity;
import com.dordavex.basemodule.dialog.DFBase;
import com.dordavex.basemodule.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 类说明：上传图片示例
 *
 */
public class DFIDUploadExample extends DFBase {
    //----------------------------------------------- 成员/静态变量 -----------------------------------------------
    private WeakReference<AppCompatActivity> mActivityW;
    /**
     * This is set only when the dialog has a parent fragment, and mActivityW then stays null;
     * gotoCamera tests mActivityW == null to choose this branch.
     */
    private WeakReference<Fragment> mFragmentW;

    //----------------------------------------------- 普通方法 -----------------------------------------------
    private void gotoCamera() {
        AppCompatActivity mActivity;
        Fragment mFragment;
        // Resolves the live host first; if the weakly held host has already been collected, the
        // method returns and no permission request is made.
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

        // RxPermissions is built on the same host that later starts CameraActivity: the fragment
        // when present, otherwise the activity.
        RxPermissions rxPermissions;
        if (mActivity == null) {
            rxPermissions = new RxPermissions(mFragment);
        }
        else {
            rxPermissions = new RxPermissions(mActivity);
        }

        AppCompatActivity finalMActivity = mActivity;
        Fragment finalMFragment = mFragment;
        // requestEachCombined emits one Permission for the whole request, and with the single
        // CAMERA permission its flags describe just that permission; the two denial branches
        // differ only in the toast text, chosen by whether never-ask-again was ticked.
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

    public static DFIDUploadExample newInstance() {
        return new DFIDUploadExample();
    }

    //----------------------------------------------- 实现/重写方法 -----------------------------------------------
    @Override
    public int createView() {
        // Back presses and outside taps cannot close the dialog, so closing it goes through the
        // i_know_tv button or the denial branches in gotoCamera.
        setCancelable(false);
        return R.layout.df_id_upload_example;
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
        // Both references are dropped on detach, so the dialog keeps no handle on its host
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
        TextView iKnowTv = view.findViewById(R.id.i_know_tv);
        iKnowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gotoCamera only starts the asynchronous request, so dismiss runs before the user
                // answers the permission prompt; CameraActivity is then launched through the host
                // captured inside gotoCamera.
                gotoCamera();
                dismiss();
            }
        });

    }

}
