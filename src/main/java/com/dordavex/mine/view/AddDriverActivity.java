/*
 * A form screen for adding a new driver or editing an existing one: it collects name, sex, phone,
 * ID number and four document photos, then submits them through SaveDriverPresenter. initData
 * reads the "id" extra, and when one is present it asks the presenter for the driver's details,
 * which come back through refreshUI to fill the form. Each upload slot asks for storage
 * permission, opens PhotoPicker with its own request code, and onActivityResult hands the result
 * to the presenter's dealWithPhotoAlbum. The four refresh…Image methods store the ImageModel they
 * are given into the matching field and show its preview. The four ImageModel fields are state
 * shared by those callbacks, refreshUI and the save handler, which checks the inputs in a fixed
 * order before calling saveDriver.
 */
package com.dordavex.mine.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.dialog.SexPopupWindow;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.DriverDetailModel;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.widget.uploadview.UploadView;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.SaveDriverContract;
import com.dordavex.mine.dialog.DFCarImageExample;
import com.dordavex.mine.dialog.DFCarImageExampleEnum;
import com.dordavex.mine.presenter.SaveDriverPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.jetbrains.annotations.NotNull;

/**
 * 新增司机页面<br/>
 * 修改司机页面
 */
public class AddDriverActivity extends BaseActivity<SaveDriverPresenter> implements SaveDriverContract.View {

    //--------Activity Request Code-----------
    @SuppressWarnings("WeakerAccess")
    public static final int IMAGE_REQUEST_CODE_IDENTITY_FACE = 1;
    /**
     * Each request code ties a picked photo to one upload slot. The code goes from
     * selectPictureMethod into PhotoPicker and comes back in onActivityResult, so the four values
     * must stay distinct.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int IMAGE_REQUEST_CODE_IDENTITY_NATIONAL = 2;
    @SuppressWarnings("WeakerAccess")
    public static final int IMAGE_REQUEST_CODE_DRIVERS_LICENSE = 3;
    @SuppressWarnings("WeakerAccess")
    public static final int IMAGE_REQUEST_CODE_QUALIFICATION = 4;

    /**
     * Set only in configToolbar; initData sets its title, so configToolbar must run before
     * initData or this is still null.
     */
    CustomToolbar toolbar;
    private EditText et_driver_name;
    private TextView tv_sex;
    private RelativeLayout rl_sex;
    private EditText et_driver_phone;
    private EditText et_driver_card;
    /**
     * Upload slots open the photo picker when tapped; each paired *_example_uv only shows a sample
     * image and opens a dialog with it.
     */
    private UploadView id_1_uv;
    private UploadView id_1_example_uv;
    private UploadView id_2_uv;
    private UploadView id_2_example_uv;
    private UploadView driver_uv;
    private UploadView driver_example_uv;
    private UploadView certificate_uv;
    private UploadView certificate_example_uv;
    private Button bt_save;

    /**
     * Holds the sex code sent on save. The save handler overwrites it only when the label reads
     * "男" or "女", and refreshUI sets it to the loaded value.
     */
    private String driverSex = "1"; //1:男，2:女
    /**
     * Each model carries a relative path, which is sent on save, and a src, which is shown in the
     * slot. Save rejects the first three while their relative path is null or empty.
     */
    private ImageModel identityFacePathModel = new ImageModel();
    private ImageModel identityNationalPathModel = new ImageModel();
    private ImageModel driversLicensePathModel = new ImageModel();
    private ImageModel qualificationPathModel = new ImageModel();

    /**
     * Driver id from the "id" intent extra; null or empty means add mode. It is passed to
     * saveDriver unchanged, so an edit submits against the driver that was loaded.
     */
    private String id;

    //图片选择方法
    private void selectPictureMethod(final int requestCode) {
        // requestEachCombined emits one combined result for both storage permissions; granted is
        // true only when both are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {//成功
                        // Allows one photo, with camera and preview. The picker result returns to
                        // onActivityResult carrying the same requestCode that was passed in here.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setPreviewEnabled(true)
                                .start(mContext, requestCode);
                    } else if (permission.shouldShowRequestPermissionRationale) {//失败，用户未禁止再次弹出请求
                        // Rationale flag true: the request was denied, but the system dialog can
                        // still be shown again on the next tap.
                        ToastUtils.showToast("需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。");
                    } else {//失败，用户禁止再次弹出请求
                        // Denied with no rationale, meaning the system will not ask again from
                        // this screen.
                        ToastUtils.showToast("需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。");
                    }
                }));
    }

    /**
     * 显示司机身份信息样板
     */
    private void showDFCarImageExample(DFCarImageExampleEnum example) {
        // All four example slots reuse the fragment tag "dfCarImageExample"; only the enum
        // constant decides which sample is shown.
        DFCarImageExample dfCarImageExample = DFCarImageExample.newInstance(example);
        dfCarImageExample.show(getSupportFragmentManager(), "dfCarImageExample");
    }

    /**
     * 性别窗口
     */
    private void showSexPopupWindow() {
        SexPopupWindow mPopupWindow = SexPopupWindow.create(this, new SexPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String str) {
                // Only the visible label changes here. driverSex is derived from this text later,
                // in the save handler.
                tv_sex.setText(str);
            }
        });
        mPopupWindow.setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setDimValue(0.5f)
                .apply();

        int horizontalOffset = 0;
        int verticalOffset = 0;
        // Anchored to the sex row with zero horizontal and vertical offset.
        mPopupWindow.showAtAnchorView(rl_sex, 2, horizontalOffset, verticalOffset, 0);
    }

    //-------------com.dordavex.basemodule.base.BaseActivity相关方法---------------------

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_driver;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before getDriverDetail below and before any save or photo
        // callback uses it.
        mPresenter = new SaveDriverPresenter(this);

        //是否更新司机详情
        id = getIntent().getStringExtra("id");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, and either one
        // selects add mode.
        if(!TextUtils.isEmpty(id)) {
            //修改司机
            mPresenter.getDriverDetail(id);
            // The detail request finishes later; its data reaches the form through refreshUI, so
            // fields stay blank until then.
            toolbar.setTitle("修改司机");
        }else{
            //新增司机
            toolbar.setTitle("新增司机");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Each upload slot passes its own request code. showCustomImage returns false here, unlike
        // the example slots, which return true after opening their dialog.
        id_1_uv.setCallback(new UploadView.Callback() {

            @Override
            public void uploadPic() {
                selectPictureMethod(IMAGE_REQUEST_CODE_IDENTITY_FACE);
            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }
        });

        id_2_uv.setCallback(new UploadView.Callback() {

            @Override
            public void uploadPic() {
                selectPictureMethod(IMAGE_REQUEST_CODE_IDENTITY_NATIONAL);
            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }
        });

        driver_uv.setCallback(new UploadView.Callback() {

            @Override
            public void uploadPic() {
                selectPictureMethod(IMAGE_REQUEST_CODE_DRIVERS_LICENSE);
            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }
        });

        certificate_uv.setCallback(new UploadView.Callback() {

            @Override
            public void uploadPic() {
                selectPictureMethod(IMAGE_REQUEST_CODE_QUALIFICATION);
            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }
        });

        // Example slots get the sample drawable from the matching enum constant, so each preview
        // shows the same image as its dialog.
        id_1_example_uv.changeModel(3, DFCarImageExampleEnum.ID1.getImageRes());
        id_2_example_uv.changeModel(3, DFCarImageExampleEnum.ID2.getImageRes());
        driver_example_uv.changeModel(3, DFCarImageExampleEnum.DRIVER.getImageRes());
        certificate_example_uv.changeModel(3, DFCarImageExampleEnum.QUALIFICATION.getImageRes());

        // uploadPic is empty, so example slots never open the picker; a tap only reaches
        // showCustomImage, which shows the sample dialog.
        id_1_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public void uploadPic() {

            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                showDFCarImageExample(DFCarImageExampleEnum.ID1);
                return true;
            }
        });

        id_2_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public void uploadPic() {

            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                showDFCarImageExample(DFCarImageExampleEnum.ID2);
                return true;
            }
        });

        driver_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public void uploadPic() {

            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                showDFCarImageExample(DFCarImageExampleEnum.DRIVER);
                return true;
            }
        });

        certificate_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public void uploadPic() {

            }

            @Override
            public boolean showCustomImage(@NotNull Object o) {
                showDFCarImageExample(DFCarImageExampleEnum.QUALIFICATION);
                return true;
            }
        });

        //提交信息
        addDisposable(RxView.clicks(bt_save).subscribe(unit -> {
            // Checks run in a fixed order: name, phone, ID number, then face, national-emblem and
            // licence photos. The first failure shows a message and returns, so nothing is
            // submitted.
            String driverName = et_driver_name.getText().toString();
            String driverPhone = et_driver_phone.getText().toString();
            String driverCard = et_driver_card.getText().toString();
            // A name fails when it is empty or when StringUtils.checkNameChinese rejects it.
            if (TextUtils.isEmpty(driverName) || !StringUtils.checkNameChinese(driverName)) {
                //司机姓名为空或司机姓名格式不对
                showMessage("请维护正确的司机信息");
                // setFocusable(true) comes before requestFocus so the field can take focus, and
                // selectAll marks the bad text so typing replaces it.
                et_driver_name.setFocusable(true);
                et_driver_name.requestFocus();
                et_driver_name.selectAll();
                return;
            }
            //设置性别
            String sex = tv_sex.getText().toString();
            // Maps the label to a code, for example "女" to "2". Any other text leaves driverSex
            // unchanged, either the default "1" or the value from refreshUI.
            if("男".equals(sex)){
                driverSex = "1";
            }else if("女".equals(sex)){
                driverSex = "2";
            }
            // The sex mapping above happens before this check, but driverSex is only read at
            // submit, so an early return here has no visible effect.
            if (TextUtils.isEmpty(driverPhone) || !StringUtils.phoneNumFormat(driverPhone)) {
                showMessage("请维护正确的司机信息");
                //司机电话为空或司机电话格式不对
                et_driver_phone.setFocusable(true);
                et_driver_phone.requestFocus();
                et_driver_phone.selectAll();
                return;
            }
            if (TextUtils.isEmpty(driverCard) || !StringUtils.checkId(driverCard)) {
                //司机证件为空或证件格式不对
                showMessage("请维护正确的司机信息");
                et_driver_card.setFocusable(true);
                et_driver_card.requestFocus();
                et_driver_card.selectAll();
                return;
            }

            //身份证头像面
            String identityFacePath = identityFacePathModel.getRelativePath();
            if (TextUtils.isEmpty(identityFacePath)){
                showMessage("请上传身份证头像面");
                return;
            }

            //身份证国徽面
            String identityNationalPath = identityNationalPathModel.getRelativePath();
            if (TextUtils.isEmpty(identityNationalPath)){
                showMessage("请上传身份证国徽面");
                return;
            }

            //司机驾驶证
            String driversLicense = driversLicensePathModel.getRelativePath();
            if (TextUtils.isEmpty(driversLicense)){
                showMessage("请上传驾驶证");
                return;
            }

            // The qualification photo is optional and is not checked, so a null or empty path is
            // passed through to saveDriver.
            String qualification = qualificationPathModel.getRelativePath();

            // source is always an empty string when saving from this screen.
            String source = "";
            mPresenter.saveDriver(id,driverName,driverSex,driverPhone,driverCard,identityFacePath,identityNationalPath,driversLicense,qualification,source);

        }));
    }

    @Override
    protected void initView() {
        // initEvent sets callbacks on these fields, so initView must have run before it or those
        // calls hit null views.
        et_driver_name = findViewById(R.id.et_driver_name);
        tv_sex = findViewById(R.id.tv_sex);
        rl_sex = findViewById(R.id.rl_sex);
        // Tapping the sex row opens the popup anchored to that row.
        rl_sex.setOnClickListener(v -> showSexPopupWindow());
        et_driver_phone = findViewById(R.id.et_driver_phone);
        et_driver_card = findViewById(R.id.et_driver_card);
        id_1_uv = findViewById(R.id.id_1_uv);
        id_1_example_uv = findViewById(R.id.id_1_example_uv);
        id_2_uv = findViewById(R.id.id_2_uv);
        id_2_example_uv = findViewById(R.id.id_2_example_uv);
        driver_uv = findViewById(R.id.driver_uv);
        driver_example_uv = findViewById(R.id.driver_example_uv);
        certificate_uv = findViewById(R.id.certificate_uv);
        certificate_example_uv = findViewById(R.id.certificate_example_uv);
        bt_save = findViewById(R.id.bt_save);
    }

    /**
     * 页面返回
     *
     * @param requestCode   请求代码
     * @param resultCode    返回代码
     * @param data          intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored, and the slot
        // keeps its previous image and path.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Only the four upload codes are forwarded; the request code is passed along so the result
        // can be tied back to its slot.
        if (IMAGE_REQUEST_CODE_IDENTITY_FACE == requestCode || IMAGE_REQUEST_CODE_IDENTITY_NATIONAL == requestCode || IMAGE_REQUEST_CODE_DRIVERS_LICENSE == requestCode || IMAGE_REQUEST_CODE_QUALIFICATION == requestCode) {
            mPresenter.dealWithPhotoAlbum(requestCode, data);
        }

    }

    //-------------com.dordavex.mine.contract.SaveDriverContract------------------
    @Override
    public void refreshDriversLicenseImage(ImageModel model) {
        // The field now refers to the model passed in, and the next lines copy that same model's
        // path and src back into it.
        driversLicensePathModel = model;

        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        //图片路径
        String relativePath = model.getRelativePath();
        String realPath = model.getSrc();
        driversLicensePathModel.setRelativePath(relativePath);
        driversLicensePathModel.setSrc(realPath);

        // The preview updates only when src is non-empty. With an empty src the slot keeps its old
        // picture while the relative path has already changed.
        if(!TextUtils.isEmpty(realPath)){
            driver_uv.changeModel(1, realPath);
        }
    }

    @Override
    public void refreshIdentityFaceImage(ImageModel model) {
        // Same pattern as the licence slot: the passed model replaces the field, and a non-empty
        // src is shown in id_1_uv.
        this.identityFacePathModel = model;

        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        //图片路径
        String relativePath = model.getRelativePath();
        String realPath = model.getSrc();
        identityFacePathModel.setRelativePath(relativePath);
        identityFacePathModel.setSrc(realPath);

        if(!TextUtils.isEmpty(realPath)){
            id_1_uv.changeModel(1, realPath);
        }
    }

    @Override
    public void refreshIdentityNationalImage(ImageModel model) {
        // National-emblem side of the ID card: the model replaces the field, and a non-empty src
        // is shown in id_2_uv.
        this.identityNationalPathModel = model;

        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        //图片路径
        String relativePath = model.getRelativePath();
        String realPath = model.getSrc();
        this.identityNationalPathModel.setRelativePath(relativePath);
        this.identityNationalPathModel.setSrc(realPath);

        if(!TextUtils.isEmpty(realPath)){
            id_2_uv.changeModel(1, realPath);
        }
    }

    @Override
    public void refreshQualificationImage(ImageModel model) {
        // Qualification slot: the model replaces the field even when its paths are empty, because
        // saving does not require it.
        this.qualificationPathModel = model;

        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        //图片路径
        String relativePath = model.getRelativePath();
        String realPath = model.getSrc();
        this.qualificationPathModel.setRelativePath(relativePath);
        this.qualificationPathModel.setSrc(realPath);

        if(!TextUtils.isEmpty(realPath)){
            certificate_uv.changeModel(1, realPath);
        }
    }

    @Override
    public void refreshUI(DriverDetailModel model) {
        // A null detail is ignored, so the form keeps whatever the user has already typed.
        if (model == null) {
            return;
        }
        //司机姓名
        et_driver_name.setText(model.getDriverName());
        //司机性别，1：男，2：女
        String sex = model.getDriverSex();
        // The loaded code is stored as-is, and the label shows "女" only for "2". For example, a
        // code of "3" shows "男" here, and save then maps that label back to "1".
        this.driverSex = sex;
        tv_sex.setText("2".equals(sex) ? "女" : "男");
        //司机电话
        et_driver_phone.setText(model.getDriverPhone());
        //司机证件号
        et_driver_card.setText(model.getIdentityNumber());

        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        //身份头像面
        String identityFaceFile = model.getIdentityFaceFile();
        String identityFacePath = model.getIdentityFaceFilePath();
        // Unlike the refresh…Image methods, this updates the existing models in place: the file
        // value goes to the relative path used for saving, and the path goes to src for display.
        identityFacePathModel.setRelativePath(identityFaceFile);
        identityFacePathModel.setSrc(identityFacePath);

        // If the detail has no display path, the slot image stays unchanged, yet the relative path
        // set above can still pass the save check.
        if(!TextUtils.isEmpty(identityFacePath)){
            id_1_uv.changeModel(1, identityFacePath);
        }

        //身份国徽面
        String identityNationalFile = model.getIdentityNationalFile();
        String identityNationalPath = model.getIdentityNationalFilePath();
        // The national-emblem side follows the same rule: the relative file is always stored, and
        // the image is shown only when its path is non-empty.
        identityNationalPathModel.setRelativePath(identityNationalFile);
        identityNationalPathModel.setSrc(identityNationalPath);

        if(!TextUtils.isEmpty(identityNationalPath)){
            id_2_uv.changeModel(1, identityNationalPath);
        }

        //司机驾驶证
        String driversLicense = model.getDriversLicense();
        String driversLicensePath = model.getDriversLicensePath();
        // The licence is stored the same way, so an edited driver can be saved again without
        // picking a new licence photo.
        driversLicensePathModel.setRelativePath(driversLicense);
        driversLicensePathModel.setSrc(driversLicensePath);

        if(!TextUtils.isEmpty(driversLicensePath)){
            driver_uv.changeModel(1, driversLicensePath);
        }

        //从业资格证
        String qualification = model.getQualification();
        String qualificationPath = model.getQualificationPath();
        // The qualification is filled when present; saving does not require it, so empty values
        // here are fine.
        qualificationPathModel.setRelativePath(qualification);
        qualificationPathModel.setSrc(qualificationPath);

        if(!TextUtils.isEmpty(qualificationPath)){
            certificate_uv.changeModel(1, qualificationPath);
        }
    }
}
