/*
 * Photographs a vehicle license, runs OCR on it, uploads the picture and submits an audit request
 * for the id passed in the starting intent. initView first requests the OCR access token from a
 * license file. Tapping the upload area opens the OCR camera, which writes vehicle_license.jpg.
 * onActivityResult runs vehicle-license recognition on that file and passes the path and raw
 * result to the presenter's uploadPic. The presenter answers through refreshImageView, which
 * stores the uploaded image model, shows the thumbnail and fills the license number from the
 * recognized vehicle identification code; saving then calls applyAuditVehicle.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.OCRVehicleLicenseModel;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.RecognizeService;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.ApplyAuditCarContract;
import com.dordavex.mine.presenter.ApplyAuditCarPresenter;

import java.io.File;

public class CarQualificationsActivity extends BaseActivity<ApplyAuditCarPresenter> implements ApplyAuditCarContract.View {
    /**
     * Read from the intent extra "id" and passed unchanged to applyAuditVehicle.
     */
    private String id_2;

    private RelativeLayout rl_upload_vehicle;//上传
    private RelativeLayout rl_upload_vehicle_have_picture;//图片显示区
    private RelativeLayout rl_upload_vehicle_no_picture;//上传提示区
    private ImageView iv_upload_vehicle_hava_picture;
    private EditText et_vehicle_card;

    private Button bt_save;

    /**
     * Pairs the camera launch with its result in onActivityResult.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    /**
     * Set when the OCR token arrives and reset in onDestroy.
     */
    private boolean mHasGotToken = false;
    /**
     * Starts empty, so save is refused until refreshImageView replaces it with the uploaded image.
     */
    private ImageModel vehiclePathModel = new ImageModel();
    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // Presenter and id are set here, so the click handlers and the OCR callback depend on
        // configToolbar having run.
        mPresenter=new ApplyAuditCarPresenter(this);
        id_2=getIntent().getStringExtra("id");
        toolbar.setTitle("申请认证");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_car_qualifications;
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        addDisposable(RxView.clicks(rl_upload_vehicle).subscribe(o -> {
            Intent intent = new Intent(CarQualificationsActivity.this, CameraActivity.class);
            // The camera writes to a fixed file name, overwritten on each capture, and
            // onActivityResult reads the same path back.
            intent.putExtra("outputFilePath",
                    OCRUtils.saveFile("vehicle_license.jpg").getAbsolutePath());
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
        }));

        addDisposable(RxView.clicks(bt_save).subscribe(o -> {
            String vehiclePath = vehiclePathModel.getRelativePath();
            // An empty relative path means no image has been uploaded yet.
            if(TextUtils.isEmpty(vehiclePath)) {
                showMessage("请上传车辆证件");
                return;
            }
            String vehicle_card = et_vehicle_card.getText().toString();
            // The number is optional, but a non-empty value of three characters or fewer is
            // refused: "AB1" is rejected and "AB12" accepted. Selecting all makes retyping quick.
            if(!TextUtils.isEmpty(vehicle_card)&&vehicle_card.length()<=3){
                showMessage("请维护正确的车辆行驶证号");
                et_vehicle_card.setFocusable(true);
                et_vehicle_card.requestFocus();
                et_vehicle_card.selectAll();
                return;
            }
            mPresenter.applyAuditVehicle(vehiclePath,vehicle_card,id_2);
        }));
    }

    @Override
    protected void initView() {
        initAccessTokenLicenseFile();
        // 车辆行驶证
        rl_upload_vehicle = findViewById(R.id.rl_upload_vehicle);
        rl_upload_vehicle_have_picture = findViewById(R.id.rl_upload_vehicle_have_picture);
        rl_upload_vehicle_no_picture = findViewById(R.id.rl_upload_vehicle_no_picture);
        iv_upload_vehicle_hava_picture = findViewById(R.id.iv_upload_vehicle_hava_picture);
        et_vehicle_card = findViewById(R.id.et_vehicle_card);
        bt_save = findViewById(R.id.bt_save);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            // Recognition reads the file the camera just wrote; its callback uploads that file
            // with picture type 1 and the raw OCR result string.
            RecognizeService.recVehicleLicense(mContext,
                    OCRUtils.saveFile("vehicle_license.jpg").getAbsolutePath(),
                    result -> {
                        Logger.d("123===", result);
                        String pathVehicle = OCRUtils.saveFile("vehicle_license.jpg").getAbsolutePath();
                        mPresenter.uploadPic(pathVehicle, 1, result);
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the saved OCR image files and releases the OCR instance.
        OCRUtils.clearAllFile();
        // 释放内存资源
        OCR.getInstance(mContext).release();
        mHasGotToken = false;
    }

    /**
     * 初始化时获取accesstoken licensefile方式
     */
    private void initAccessTokenLicenseFile() {
        // Relative path to the license file, passed together with the application context to the
        // token request.
        String path = "release" + File.separator + "aip.license";

        OCR.getInstance(mContext).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                mHasGotToken = true;
                Logger.d("123===", "OCR成功");
                // After the token arrives, native camera quality control is set up with the OCR
                // license. Its error callback only logs, naming codes 10 to 12 and printing any
                // other code as a number.
                CameraNativeHelper.init(mContext, OCR.getInstance(mContext).getLicense(),
                        (errorCode, e) -> {
                            String msg;
                            switch (errorCode) {
                                case 10:
                                    msg = "加载so失败，请确保apk中存在ui部分的so";
                                    break;
                                case 11:
                                    msg = "授权本地质量控制token获取失败";
                                    break;
                                case 12:
                                    msg = "本地质量控制";
                                    break;
                                default:
                                    msg = String.valueOf(errorCode);
                            }
                            Logger.d("123===", "本地质量控制初始化错误，错误原因： " + msg);
                        });
            }
            @Override
            public void onError(OCRError error) {
                // A failed token request is only logged; the screen stays usable.
                Logger.d("123===", "OCR失败");
                Logger.d("123===", "自定义文件路径licence方式获取token失败 " + error.getMessage());
            }
        }, path, QiyaApp.getInstance().getApplicationContext());
    }

    @Override
    public <T> void refreshImageView(int picType, ImageModel data, T ocrResult) {
        // Kept so the save click can read its relative path.
        vehiclePathModel = data;
        // Thumbnail has 6dp rounded corners, a loading placeholder, and an error image for failed
        // or null sources.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);
        Glide.with(mContext)
                .asBitmap()
                .load(data.getSrc())
                .apply(options)
                .into(iv_upload_vehicle_hava_picture);
        rl_upload_vehicle_have_picture.setVisibility(View.VISIBLE);
        rl_upload_vehicle_no_picture.setVisibility(View.GONE);

        // ocrResult is the raw recognition string handed to uploadPic. The field is filled only
        // when the vehicle identification code has more than two characters; in every other case
        // it is cleared, so a value from an earlier capture does not remain. Example: recognized
        // words "AB" clear the field.
        String result = (String) ocrResult;
        if(!TextUtils.isEmpty(result)){
            OCRVehicleLicenseModel model = OCRUtils.parseVehicleLicense(result);
            if(model!=null && model.getWords_result()!=null && model.getWords_result().get车辆识别代号()!=null && !TextUtils.isEmpty(model.getWords_result().get车辆识别代号().getWords()) &&
                    model.getWords_result().get车辆识别代号().getWords().length()>2 ){
                et_vehicle_card.setText(model.getWords_result().get车辆识别代号().getWords());
            }else{
                et_vehicle_card.setText("");
            }
        }else{
            et_vehicle_card.setText("");
        }
    }
}
