/*
 * Lets a driver photograph two documents, a driving license and an occupation certificate, reads
 * each with OCR and submits both for audit. Clicking either upload area opens the OCR
 * CameraActivity, which writes to a fixed file name. onActivityResult runs recognition on that
 * file and passes the path, a type (1 for the driving license, 2 for the certificate) and the
 * recognized text to ApplyAuditDriverPresenter.uploadPic. The presenter answers through
 * refreshImageView, which stores the uploaded ImageModel, shows the picture and, for type 2, fills
 * in the certificate number. The save button sends both relative paths, the typed number and the
 * "id" extra to applyAuditDriver.
 */
package com.dordavex.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.RecognizeService;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.ApplyAuditDriverContract;
import com.dordavex.mine.presenter.ApplyAuditDriverPresenter;

import java.io.File;

public class DriverQualificationsActivity extends BaseActivity<ApplyAuditDriverPresenter> implements ApplyAuditDriverContract.View {

    /**
     * Together with the next constant, this tells the two camera results apart in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    private static final int REQUEST_CODE_JOB_LICENSE = 140;
    /**
     * Set true when the OCR token arrives and reset in onDestroy.
     */
    private boolean mHasGotToken = false;

    private RelativeLayout rl_upload_driver, rl_upload_driver_have_picture;
    private ImageView iv_upload_driver_hava_picture;
    private RelativeLayout rl_upload_driver_no_picture;

    private RelativeLayout rl_upload_job, rl_upload_job_have_picture;
    private ImageView iv_upload_job_have_picture;
    private RelativeLayout rl_upload_job_no_picture;

    private EditText et_job_card;
    private Button bt_save;

    /**
     * Both models start empty, so the save check fails until refreshImageView has stored an
     * uploaded image for each type.
     */
    private ImageModel drivingPathModel = new ImageModel();
    private ImageModel jobPathModel = new ImageModel();
    private String id;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // The presenter and id are set during toolbar setup, and the click handlers and
        // onActivityResult depend on that having run.
        mPresenter = new ApplyAuditDriverPresenter(this);
        id = getIntent().getStringExtra("id");
        toolbar.setTitle("申请认证");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_driver_qualifications;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Subscribing needs the views found in initView; each subscription is passed to
        // addDisposable.
        addDisposable(RxView.clicks(rl_upload_driver).subscribe(aVoid -> {
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera writes to the fixed name driving_license.jpg. onActivityResult opens the
            // same name again, so the two places must stay in step.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    OCRUtils.saveFile("driving_license.jpg").getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_GENERAL);
            startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
        }));

        addDisposable(RxView.clicks(rl_upload_job).subscribe(aVoid -> {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    OCRUtils.saveFile("job_license.jpg").getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_GENERAL);
            startActivityForResult(intent, REQUEST_CODE_JOB_LICENSE);
        }));

        // The driving license path is checked first, then the certificate path, and the first
        // missing one stops with a message. The certificate number is sent as typed, even when it
        // is empty.
        addDisposable(RxView.clicks(bt_save).subscribe(aVoid -> {
            String driverLicenseImagePicUrl = drivingPathModel.getRelativePath();
            if (TextUtils.isEmpty(driverLicenseImagePicUrl)) {
                showMessage("请上传司机证件");
                return;
            }
            String occupationCertificateImagePicUrl = jobPathModel.getRelativePath();
            if (TextUtils.isEmpty(occupationCertificateImagePicUrl)) {
                showMessage("请上传司机证件");
                return;
            }
            String occupationCertificateCode = et_job_card.getText().toString();
            mPresenter.applyAuditDriver(id, driverLicenseImagePicUrl, occupationCertificateImagePicUrl, occupationCertificateCode);
        }));
    }

    @Override
    protected void initView() {
        // Token setup starts before the views are found; it runs asynchronously and reports back
        // through its listener.
        initAccessTokenLicenseFile();
        rl_upload_driver = findViewById(R.id.rl_upload_driver);
        rl_upload_driver_have_picture = findViewById(R.id.rl_upload_driver_have_picture);
        iv_upload_driver_hava_picture = findViewById(R.id.iv_upload_driver_hava_picture);
        rl_upload_driver_no_picture = findViewById(R.id.rl_upload_driver_no_picture);
        rl_upload_job = findViewById(R.id.rl_upload_job);
        rl_upload_job_have_picture = findViewById(R.id.rl_upload_job_have_picture);
        iv_upload_job_have_picture = findViewById(R.id.iv_upload_job_have_picture);
        rl_upload_job_no_picture = findViewById(R.id.rl_upload_job_no_picture);
        et_job_card = findViewById(R.id.et_job_card);
        bt_save = findViewById(R.id.bt_save);
    }

    private void initAccessTokenLicenseFile() {
        String licenseFileName = "aip.license";
        // The value passed as the token argument is a license file path, release/aip.license, not
        // a token.
        String token = "release" + File.separator + licenseFileName;
        // On success, the camera's native quality control is started with the OCR license. Every
        // failure on either path is only logged, so the screen keeps working without it.
        OCR.getInstance(mContext).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onError(OCRError ocrError) {
                Logger.d("123===", "OCR失败");
                Logger.d("123===", "自定义文件路径licence方式获取token失败 " + ocrError.getMessage());
            }

            @Override
            public void onResult(AccessToken accessToken) {
                mHasGotToken = true;
                Logger.d("123===", "OCR成功");
                // 初始化相机的本地质量控制
                CameraNativeHelper.init(mContext, OCR.getInstance(mContext).getLicense(),
                        (errorCode, e) -> {
                            String msg;
                            // Known native error codes map to log messages, and any other code is
                            // logged as its number.
                            switch (errorCode) {
                                case CameraView.NATIVE_SOLOAD_FAIL:
                                    msg = "加载so失败，请确保apk中存在ui部分的so";
                                    break;
                                case CameraView.NATIVE_AUTH_FAIL:
                                    msg = "授权本地质量控制token获取失败";
                                    break;
                                case CameraView.NATIVE_INIT_FAIL:
                                    msg = "本地质量控制";
                                    break;
                                default:
                                    msg = String.valueOf(errorCode);
                            }
                            Logger.d("123===", "本地质量控制初始化错误，错误原因： " + msg);
                        });
            }
        }, token, QiyaApp.getInstance().getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture leaves the previous picture and model
        // as they were.
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == Activity.RESULT_OK) {
            // The driving license goes through recDrivingLicense and the certificate through
            // recAccurateBasic. Each callback rebuilds the same file path and uploads it with its
            // type and the raw OCR result string.
            RecognizeService.recDrivingLicense(mContext,
                    OCRUtils.saveFile("driving_license.jpg").getAbsolutePath(),
                    result -> {
                        Logger.d("123===", result);
                        String filePath = OCRUtils.saveFile("driving_license.jpg").getAbsolutePath();
                        mPresenter.uploadPic(filePath, 1, result);
                    });
        }
        if (requestCode == REQUEST_CODE_JOB_LICENSE && resultCode == Activity.RESULT_OK) {
            RecognizeService.recAccurateBasic(mContext,
                    OCRUtils.saveFile("job_license.jpg").getAbsolutePath(),
                    result -> {
                        Logger.d("123===", result);
                        String filePath = OCRUtils.saveFile("job_license.jpg").getAbsolutePath();
                        mPresenter.uploadPic(filePath, 2, result);
                    });
        }
    }

    @Override
    public <T> void refreshImageView(int type, ImageModel pathModel, T obj) {
        // Corners are rounded by 6dp. The placeholder shows while loading, and the error image
        // shows on a load failure or a null source.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);
        if (type == 1) {
            // Storing the model here is what lets the save handler find a non-empty relative path
            // for the driving license.
            drivingPathModel = pathModel;
            Glide.with(mContext)
                    .asBitmap()
                    .load(pathModel.getSrc())
                    .apply(options)
                    .into(iv_upload_driver_hava_picture);
            rl_upload_driver_have_picture.setVisibility(View.VISIBLE);
            rl_upload_driver_no_picture.setVisibility(View.GONE);
        } else if (type == 2) {
            jobPathModel = pathModel;
            Glide.with(mContext)
                    .asBitmap()
                    .load(pathModel.getSrc())
                    .apply(options)
                    .into(iv_upload_job_have_picture);
            rl_upload_job_have_picture.setVisibility(View.VISIBLE);
            rl_upload_job_no_picture.setVisibility(View.GONE);

            // A null or empty OCR result leaves the number field alone; otherwise parseJobLicense
            // pulls the number out of the text and overwrites whatever was typed.
            String result = (String) obj;
            if (!TextUtils.isEmpty(result)) {
                String jobCard = OCRUtils.parseJobLicense(result);
                et_job_card.setText(jobCard);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the saved capture files and releases the OCR instance; a new screen sets OCR up
        // again from initView.
        OCRUtils.clearAllFile();
        // 释放内存资源
        OCR.getInstance(mContext).release();
        mHasGotToken = false;
    }
}
