/*
 * Edits an individual carrier's personal qualification data: ID card images, ID number, ID
 * validity date, real name, an optional road transport permit image, and a choice between phone
 * and face verification. Photos come from the OCR SDK camera screen. On return, the ID sides go
 * through ID card recognition and the permit through general text recognition, and each is then
 * passed with its file path to the presenter's uploadPic under a type code: 1 for the front, 2 for
 * the back, 3 for the permit. refreshImageView receives those same codes, stores the returned
 * ImageModel and fills fields from the recognition result. The save button checks the form in a
 * fixed order before calling the presenter's saveCompany, and the OCR token requested in initView
 * gates both native camera setup and its release in onDestroy.
 */
package com.dordavex.mine.view.myqualifications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.DimenUtil;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.RecognizeService;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.utils.WbFaceUtils;
import com.dordavex.basemodule.utils.kotlin.StringEKt;
import com.dordavex.basemodule.widget.SwitchView;
import com.dordavex.basemodule.widget.uploadview.UploadView;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyQualificationsPersonalEditContract;
import com.dordavex.mine.presenter.MyQualificationsPersonalEditPresenter;
import com.tencent.bugly.crashreport.CrashReport;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MyQualificationsPersonalEditFragment extends BaseFragment<MyQualificationsPersonalEditPresenter> implements MyQualificationsPersonalEditContract.View {
    /**
     * Shared by both ID card sides; onActivityResult tells them apart by the content type the
     * camera screen returns, not by the request code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for the road transport permit photo, which is read by general accurate text
     * recognition instead of ID card recognition.
     */
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;
    private FrameLayout ll_main;
    private TextView tv_phone_tips;
    private UploadView id_front_uv;
    private UploadView id_back_uv;
    private TextView tv_upload_road_tips;
    private LinearLayout ll_upload_road_all;
    private UploadView id_road_uv;
    private EditText et_id_card;
    private EditText et_id_validate;
    private LinearLayout ll_validate;
    private ImageView iv_validate;
    private EditText et_name;
    private EditText et_phone;
    private SwitchView tb_bigCar;

    private RelativeLayout ll_type_phone;
    private TextView tv_type_phone;
    private View v_type_phone;
    private RelativeLayout ll_type_face;
    private TextView tv_type_face;
    private View v_type_face;

    /**
     * Mirrors the "永久" (no expiry) toggle for the ID validity; refreshIdDateSelectStyle and
     * refreshImageView keep it in step with the field text and the radio icon.
     */
    private boolean isForever = false;
    /**
     * Read from the arguments; when true, initView fills the ID number, validity and image views
     * from the passed model.
     */
    private boolean isNeedInit;
    /**
     * "0" means phone verification and "1" face verification; the two type tabs switch it and it
     * is sent as the last argument of saveCompany.
     */
    private String ifFaceRecognition = "0";
    //OCR token是否已获取成功
    private boolean mHasGotToken = false;
    private boolean isFaceSuccess = false;
    private String id_2;

    private CommonAuthPopupWindow commonAuthPopupWindow;
    private Button bt_save;

    /**
     * Holds the signing values of the latest face verification request and is replaced each time
     * getfaceRecognitionResult runs.
     */
    private SignFaceRecognitionModel signFaceRecognitionModel = new SignFaceRecognitionModel();
    /**
     * Each ImageModel keeps a relative path, which the save check tests, and a display source;
     * they start empty and are filled by initDataUI or replaced by refreshImageView.
     */
    private ImageModel idFrontPathModel = new ImageModel();//身份证正面照
    private ImageModel idBackPathModel = new ImageModel();//身份证反面照
    private ImageModel roadPathModel = new ImageModel();
    /**
     * Stays an empty model when the fragment has no arguments, so initView can still read contact
     * name and phone from it.
     */
    private CompanyCarrierDetailModel model = new CompanyCarrierDetailModel();

    /**
     * Stores the model and the init flag under the keys "model" and "isNeedInit", which initView
     * reads back; the model travels as a Parcelable inside the bundle.
     */
    public static MyQualificationsPersonalEditFragment newInstance(CompanyCarrierDetailModel model, boolean isNeedInit) {
        MyQualificationsPersonalEditFragment fragment = new MyQualificationsPersonalEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedInit", isNeedInit);
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the soft keyboard for the ID number, validity and name fields before a picker or
     * toggle takes over.
     */
    private void closeKeyboard() {
        CommonUtils.closeKeyboard(mActivity, et_id_card, et_id_validate, et_name);
    }

    /**
     * Requests the OCR access token from the license file "release/aip.license" using the
     * application context. Only the success path sets mHasGotToken and initializes the native
     * quality-control helper; on error the failure is only logged and the flag stays false.
     */
    private void initAccessTokenLicenseFile() {
        String licenseFile = "release" + File.separator + "aip.license";
        OCR.getInstance(mActivity).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Logger.d("123===", "OCR成功====" + accessToken.getAccessToken());
                mHasGotToken = true;
                Logger.d("123===", "OCR成功");
                // Native init uses the license the OCR instance holds after the token call, which
                // is why it runs inside onResult rather than right after initAccessToken.
                CameraNativeHelper.init(mActivity, OCR.getInstance(mActivity).getLicense(),
                        (errorCode, e) -> {
                            // Maps the three known native error codes to readable log text; any
                            // other code is logged as its number.
                            String msg;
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

            @Override
            public void onError(OCRError error) {
                Logger.d("123===", "OCR失败");
                Logger.d("123===", "自定义文件路径licence方式获取token失败 " + error.getMessage());
            }
        }, licenseFile, QiyaApp.getInstance().getApplicationContext());
    }

    private void initEt() {
        et_id_card.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = source.toString();
                if (!speChat.matches(speChat)) {
                    return "";
                } else if (speChat.matches("^.*[a-z]+.*$")) {
                    return speChat.toUpperCase(Locale.CHINA);
                }
                return null;
            }
        }
        });
    }

    /**
     * The presenter is built here, so every click and activity-result path below assumes it
     * already exists.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter = new MyQualificationsPersonalEditPresenter(this);
    }

    /**
     * Copies a saved carrier record into the form; a null model leaves the form untouched.
     */
    public void initDataUI(CompanyCarrierDetailModel model) {
        if (model == null) {
            return;
        }

        et_id_card.setText(model.getIdentityNumber());
        // Only the exact string "1" turns on no-expiry, and the stored flag must be non-null
        // because equals is called on it.
        isForever = model.getIdentityIsForever().equals("1");
        // refreshIdDateSelectStyle overwrites the validity text with "永久" or empty, so the stored
        // validity is written after it; a non-empty stored date replaces that text.
        refreshIdDateSelectStyle(isForever);
        String identityValidity = model.getIdentityValidity();
        if (!TextUtils.isEmpty(identityValidity)) {
            et_id_validate.setText(identityValidity);
        }
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        // For each image the source path becomes the relative path the save check tests, and the
        // target path becomes the displayed source; the upload view switches to the image only
        // when a target exists.
        String src = model.getFileSrcPathIdentityFaceFile();
        String target = model.getFileTargetPathIdentityFaceFile();
        idFrontPathModel.setRelativePath(src);
        idFrontPathModel.setSrc(target);
        if (!TextUtils.isEmpty(target)) {
            id_front_uv.changeModel(1, target);
        }

        src = model.getFileSrcPathIdentityNationalFile();
        target = model.getFileTargetPathIdentityNationalFile();
        idBackPathModel.setRelativePath(src);
        idBackPathModel.setSrc(target);
        if (!TextUtils.isEmpty(target)) {
            id_back_uv.changeModel(1, target);
        }

        src = model.getFileSrcPathRoadTransportCertificateImage();
        target = model.getFileTargetPathRoadTransportCertificateImage();
        roadPathModel.setRelativePath(src);
        roadPathModel.setSrc(target);
        if (!TextUtils.isEmpty(target)) {
            id_road_uv.changeModel(1, target);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_qualifications_personal_edit;
    }

    @Override
    protected void initView(View view) {
        // Arguments are read first because the field filling and the isNeedInit branch below
        // depend on model and the flag.
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = arguments.getParcelable("model");
            isNeedInit = arguments.getBoolean("isNeedInit");
        }
        //初始化许可证
        initAccessTokenLicenseFile();

        ll_main = view.findViewById(R.id.ll_main);
        tv_phone_tips = view.findViewById(R.id.tv_phone_tips);
        id_front_uv = view.findViewById(R.id.id_front_uv);
        id_back_uv = view.findViewById(R.id.id_back_uv);
        tv_upload_road_tips = view.findViewById(R.id.tv_upload_road_tips);

        // Html.fromHtml renders the font tag so the warning part about vehicles over 4.5 tons
        // appears in orange.
        String uploadDesc = "若不上传道路经营许可证，将<font color=\"#FF7721\">无法添加4.5吨以上</font>的车辆";
        tv_upload_road_tips.setText(Html.fromHtml(uploadDesc));
        ll_upload_road_all = view.findViewById(R.id.ll_upload_road_all);
        id_road_uv = view.findViewById(R.id.id_road_uv);

        et_id_card = view.findViewById(R.id.et_id_card);
        et_id_validate = view.findViewById(R.id.et_id_validate);
        ll_validate = view.findViewById(R.id.ll_validate);
        iv_validate = view.findViewById(R.id.iv_validate);
        et_name = view.findViewById(R.id.et_name);
        et_name.setText(model.getContactName());
        et_phone = view.findViewById(R.id.et_phone);
        et_phone.setText(model.getContactPhone());
        // The switch starts on, so the permit tip and upload area are visible from the start.
        tb_bigCar = view.findViewById(R.id.tb_bigCar);//是否行驶4.5吨以上的车
        tb_bigCar.setBtnColor(Color.parseColor("#1677FF"));
        tb_bigCar.setState(true);
        tv_upload_road_tips.setVisibility(View.VISIBLE);
        ll_upload_road_all.setVisibility(View.VISIBLE);
        // Each callback moves the switch itself and then shows or hides the tip and the upload
        // area together.
        tb_bigCar.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff() {
                tb_bigCar.toggleSwitch(false);
                tv_upload_road_tips.setVisibility(View.GONE);
                ll_upload_road_all.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOn() {
                tb_bigCar.toggleSwitch(true);
                tv_upload_road_tips.setVisibility(View.VISIBLE);
                ll_upload_road_all.setVisibility(View.VISIBLE);
            }
        });

        ll_type_phone = view.findViewById(R.id.ll_type_phone);
        tv_type_phone = view.findViewById(R.id.tv_type_phone);
        v_type_phone = view.findViewById(R.id.v_type_phone);
        ll_type_face = view.findViewById(R.id.ll_type_face);
        tv_type_face = view.findViewById(R.id.tv_type_face);
        v_type_face = view.findViewById(R.id.v_type_face);
        // An empty value from the model is treated as "0", phone verification.
        ifFaceRecognition = TextUtils.isEmpty(model.getIfFaceRecognition()) ? "0" : model.getIfFaceRecognition();
        // The selected tab gets enabled text and a visible underline, and the phone tips show only
        // in phone mode; the tab clicks in initEvent set the same state.
        if ("1".equals(ifFaceRecognition)) {
            tv_type_phone.setEnabled(false);
            v_type_phone.setVisibility(View.GONE);
            tv_type_face.setEnabled(true);
            v_type_face.setVisibility(View.VISIBLE);
            tv_phone_tips.setVisibility(View.GONE);
        } else {
            tv_type_phone.setEnabled(true);
            v_type_phone.setVisibility(View.VISIBLE);
            tv_type_face.setEnabled(false);
            v_type_face.setVisibility(View.GONE);
            tv_phone_tips.setVisibility(View.VISIBLE);
        }

        bt_save = view.findViewById(R.id.bt_save);

        // Only the fields covered by initDataUI depend on this flag; name and phone above are
        // always filled from the model.
        if (isNeedInit) {
            initDataUI(model);
        }
    }

    @Override
    protected void initEvent() {
        // Each ID upload view opens the SDK camera writing to a fixed file name, "id_1.jpg" for
        // the front and "id_2.jpg" for the back, which onActivityResult rebuilds to find the
        // captured image.
        super.initEvent();
        id_front_uv.setCallback(new UploadView.Callback() {
            // Returning false leaves showing the image to the upload view itself.
            @Override
            public boolean showCustomImage(@NotNull Object ivUpload) {
                return false;
            }

            @Override
            public void uploadPic() {
                // 启动身份证正面识别界面
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, OCRUtils.saveFile("id_1.jpg").getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                // 请手动使用CameraNativeHelper初始化和释放模型
                intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                // This content type is what onActivityResult reads back to tell the front from the
                // back, since both use REQUEST_CODE_CAMERA.
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });
        id_back_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object ivUpload) {
                return false;
            }

            @Override
            public void uploadPic() {
                // 启动身份证反面识别界面
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, OCRUtils.saveFile("id_2.jpg").getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                // 请手动使用CameraNativeHelper初始化和释放模型
                intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                MyQualificationsPersonalEditFragment.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });

        id_road_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object ivUpload) {
                return false;
            }

            @Override
            public void uploadPic() {
                // 启动道路经营许可证拍照界面
                Intent intent = new Intent(mActivity, CameraActivity.class);
                // The permit photo uses the "general" content type and sets no native quality
                // flags, unlike the ID sides.
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, OCRUtils.saveFile("road_license.jpg").getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "general");
                startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
            }
        });
        // Tapping the validity field opens the date picker; throttleFirst passes at most one tap
        // per second.
        addDisposable(RxView.clicks(et_id_validate)
                .throttleFirst(1, TimeUnit.SECONDS)//防重复点击
                .subscribe(unit -> {
                    closeKeyboard();
                    showDate(et_id_validate);
                }));

        // Tapping the no-expiry row flips isForever, then refreshIdDateSelectStyle either writes
        // "永久" and locks the field or clears and unlocks it.
        addDisposable(RxView.clicks(ll_validate)
                .throttleFirst(1, TimeUnit.SECONDS)//防重复点击
                .subscribe(unit -> {
                    closeKeyboard();
                    isForever = !isForever;
                    refreshIdDateSelectStyle(isForever);
                }));

        // Checks run in order and stop at the first failure with its own message: front image,
        // back image, ID number present, ID number format, validity date, name.
        addDisposable(RxView.clicks(bt_save)
                .subscribe(unit -> {
                    // An image counts as uploaded by its relative path, set either from the loaded
                    // record or from an upload result.
                    if (TextUtils.isEmpty(idFrontPathModel.getRelativePath())) {
                        showMessage("请上传身份证人像面");
                        return;
                    }
                    if (TextUtils.isEmpty(idBackPathModel.getRelativePath())) {
                        showMessage("请上传身份证国徽面");
                        return;
                    }

                    String idCard = et_id_card.getText().toString();
                    if (TextUtils.isEmpty(idCard)) {
                        showMessage("请输入身份证号");
                        return;
                    }
                    // With matches the whole text must fit one branch: 17 digits plus one
                    // character from the bracket set, or exactly 15 digits; for example
                    // "12345678901234567X" passes through the first branch.
                    if (!idCard.matches("^\\d{17}[\\d|x|X]|\\d{15}$")) {
                        showMessage("请维护正确的身份证号");
                        return;
                    }
                    String validEt = et_id_validate.getText().toString();
                    // A false result from the date check ends the save here; the check is given
                    // "身份证" as the document label.
                    if (!StringEKt.verificationDateLicence(validEt, "身份证"))
                        return;
                    String realName = et_name.getText() + "";
                    if (!StringUtils.checkNameChinese2To50(realName)) {
                        showMessage("请维护正确的姓名");
                        return;
                    }
                    // Sends document type 2 with the three image models, the typed name, the phone
                    // stored on the model rather than the phone field, the ID number upper-cased
                    // so a trailing x becomes X, the validity text and the chosen verification
                    // mode; the remaining slots get null, empty strings, false or "0".
                    mPresenter.saveCompany(model, 2, null, roadPathModel, idFrontPathModel, idBackPathModel,
                            null, "", "", "", "", realName, model.getContactPhone(), idCard.toUpperCase(), validEt,
                            false, "0", false, ifFaceRecognition);
                }));

        // Switching to phone verification sets the mode to "0" and shows the phone tips; the face
        // tab below does the reverse with "1".
        addDisposable(RxView.clicks(ll_type_phone)
                .throttleFirst(1, TimeUnit.SECONDS)//防重复点击
                .subscribe(unit -> {
                    closeKeyboard();
                    ifFaceRecognition = "0";
                    tv_type_phone.setEnabled(true);
                    v_type_phone.setVisibility(View.VISIBLE);
                    tv_type_face.setEnabled(false);
                    v_type_face.setVisibility(View.GONE);
                    tv_phone_tips.setVisibility(View.VISIBLE);

                }));

        addDisposable(RxView.clicks(ll_type_face)
                .throttleFirst(1, TimeUnit.SECONDS)//防重复点击
                .subscribe(unit -> {
                    closeKeyboard();
                    ifFaceRecognition = "1";
                    tv_type_phone.setEnabled(false);
                    v_type_phone.setVisibility(View.GONE);
                    tv_type_face.setEnabled(true);
                    v_type_face.setVisibility(View.VISIBLE);
                    tv_phone_tips.setVisibility(View.GONE);
                }));
    }

    /**
     * Cancelled captures do nothing. For an ID photo the content type in the result picks the
     * side, and an empty or unrecognized type is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, OCRUtils.saveFile("id_1.jpg").getAbsolutePath());
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, OCRUtils.saveFile("id_2.jpg").getAbsolutePath());
                }
            }
        }
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == Activity.RESULT_OK) {
            // The recognized text is logged and passed along with type 3, for which
            // refreshImageView uses only the image.
            RecognizeService.recAccurateBasic(mActivity, OCRUtils.saveFile("road_license.jpg").getAbsolutePath(),
                    result -> {
                        Logger.d("123===", result);
                        String filePath = OCRUtils.saveFile("road_license.jpg").getAbsolutePath();
                        mPresenter.uploadPic(filePath, 3, result);
                    });
        }
    }

    /**
     * 身份证识别
     */
    private void recIDCard(String idCardSide, final String filePath) {
        // Builds recognition parameters for the captured file: the card side, direction detection
        // and compression quality 20.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // Any side value not ending with the front constant counts as the back, type 2, and the
        // front is type 1; these codes match the branches in refreshImageView.
        final int type;
        //区分身份证正反面
        if (!idCardSide.endsWith(IDCardParams.ID_CARD_SIDE_FRONT)) {
            type = 2;
        } else {
            type = 1;
        }
        // Both outcomes upload the file, but only success carries the parsed card, so after a
        // failure the typed fields stay as they were.
        OCR.getInstance(mActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                mPresenter.uploadPic(filePath, type, result);
            }

            @Override
            public void onError(OCRError error) {
                //识别失败仍上传图片
                mPresenter.uploadPic(filePath, type, null);
            }
        });
    }

    /**
     * Deletes the captured files and releases the OCR instance. The native camera helper is
     * released only when the token was obtained, since only then was it initialized. Each release
     * is wrapped so an exception is reported to the crash service instead of escaping onDestroy,
     * and resetting the flag keeps a later call from releasing the helper again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OCRUtils.clearAllFile();
        if (mActivity != null) {
            //百度api销毁
            try {
                OCR.getInstance(mActivity).release();
            } catch (Exception exception) {
                CrashReport.postCatchedException(exception);
            }
            try {
                if (mHasGotToken) CameraNativeHelper.release();
            } catch (Exception exception) {
                CrashReport.postCatchedException(exception);
            }
        }
        mHasGotToken = false;
    }

    /**
     * 刷新日期选择样式
     */
    private void refreshDateSelectStyle(Boolean isForever, EditText et, ImageView iv) {
        // No expiry shows the checked icon, writes "永久" and disables the field. Otherwise it shows
        // the plain icon, clears the text and re-enables input, so a date shown before is dropped.
        if (isForever) {
            iv.setImageResource(R.drawable.common_radio_check);
            et.setText("永久");
            et.setEnabled(false);
        } else {
            iv.setImageResource(R.drawable.common_radio_normal);
            et.setText("");
            et.setEnabled(true);
        }
    }

    /**
     * 刷新身份证日期选择样式
     */
    private void refreshIdDateSelectStyle(Boolean isForever) {
        // Stores the flag before restyling so the field and the click handler never disagree.
        this.isForever = isForever;
        refreshDateSelectStyle(isForever, et_id_validate, iv_validate);
    }


    private void showCommonAuthPopupWindow(@DrawableRes int imgRes,
                                           String title, String content,
                                           String confirmText, String cancelText,
                                           int actionType) {
        // On confirm, actionType 1 makes the name field editable with a bordered background and
        // 10dp side padding, and actionType 2 dials the service phone; both then dismiss. Cancel
        // only dismisses.
        commonAuthPopupWindow = CommonAuthPopupWindow.create(mActivity, imgRes, title, content, confirmText, cancelText,
                new CommonAuthPopupWindow.OnSelectListener() {
                    @Override
                    public void onCancel() {
                        commonAuthPopupWindow.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        if (actionType == 1) {
                            et_name.setEnabled(true);
                            et_name.setBackgroundResource(R.drawable.rectangle_c9c9c9c_w_2dr_no_solid);
                            et_name.setPadding(DimenUtil.dp2px(mActivity, 10), 0,
                                    DimenUtil.dp2px(mActivity, 10), 0);
                        } else if (actionType == 2) {
                            //联系电话
                            CommonUtils.callPhone(mActivity, AppConstants.getServicePhone());
                        }
                        commonAuthPopupWindow.dismiss();
                    }
                }).setAnchorView(mActivity.rootView).apply();
        // Shown centered over the activity root view.
        commonAuthPopupWindow.showAtLocation(mActivity.rootView,
                Gravity.CENTER, 0, 0);
    }

    /**
     * The picker allows dates from tomorrow up to December 31 of tomorrow's year plus 100; month
     * 11 is December because Calendar months start at 0.
     */
    private void showDate(EditText editText) {
        String oldData = editText.getText().toString();
        //时间选择器
        TimePickerBuilder builder =
                new TimePickerBuilder(mActivity, (date, v) -> {
                    //选中事件回调
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.CHINA);
                    // The chosen date is written as yyyy-MM-dd, the same format this method splits
                    // on when preselecting.
                    editText.setText(sdf.format(date));
                });
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(minDate.get(Calendar.YEAR) + 100, 11, 31);
        // An existing value that splits into three parts preselects the wheel, clamped to the
        // range, so "2020-05-01" becomes tomorrow; a value such as "永久" gives one part and leaves
        // the picker at its default.
        if (!TextUtils.isEmpty(oldData)) {
            String[] dates = oldData.split("-");
            Calendar calendar = Calendar.getInstance();
            if (dates.length == 3) {
                String yearStr = dates[0];
                String monthStr = dates[1];
                String dateStr = dates[2];
                // A non-numeric part skips preselection and is only logged.
                try {
                    calendar.set(Integer.parseInt(yearStr), Integer.parseInt(monthStr) - 1,
                            Integer.parseInt(dateStr));
                    if (calendar.before(minDate)) {
                        calendar.setTime(minDate.getTime());
                    } else if (calendar.after(maxDate)) {
                        calendar.setTime(maxDate.getTime());
                    }
                    builder.setDate(calendar);
                } catch (NumberFormatException e) {
                    Logger.w("123===", "我的货源界面 年月日 转换异常-->>$yearStr - $monthStr - $dateStr");
                }
            }
        }
        builder.setRangDate(minDate, maxDate)
                //设置间距倍数
                .setLineSpacingMultiplier(2.4f)
                .build()
                .show();
    }

    /**
     * Stores the returned ImageModel for the type code and shows its source. For types 1 and 2 the
     * result is cast to IDCardResult and may be null when recognition failed.
     */
    @Override
    public <T> void refreshImageView(int type, ImageModel model, T result) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        if (type == 1) {
            idFrontPathModel = model;
            id_front_uv.changeModel(1, model.getSrc());
            IDCardResult data = (IDCardResult) result;
            if (data != null) {
                WordSimple idNumber = data.getIdNumber();
                // A recognized ID number and name overwrite what is typed; a field missing from
                // the result leaves its input alone.
                if (idNumber != null) {
                    et_id_card.setText(idNumber.toString());
                }
                WordSimple name = data.getName();
                if (name != null) {
                    et_name.setText(name.toString());
                }
            }
        } else if (type == 2) {
            idBackPathModel = model;
            id_back_uv.changeModel(1, model.getSrc());
            IDCardResult data = (IDCardResult) result;
            if (data != null) {
                WordSimple expiryDate = data.getExpiryDate();
                // The expiry is kept as is when it already contains a dash. Otherwise a dash goes
                // before index 4 and index 6, so "20301231" becomes "2030-12-31". An empty expiry
                // yields an empty string and the field is not touched.
                String ymd = expiryDate != null ? expiryDate.toString() : "";
                StringBuilder date = new StringBuilder();
                if (ymd.contains("-")) {
                    date.append(ymd);
                } else {
                    char[] chars = ymd.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        char c = chars[i];
                        if (i == 4 || i == 6) {
                            date.append("-");
                        }
                        date.append(c);
                    }
                }
                if (!TextUtils.isEmpty(date.toString())) {
                    et_id_validate.setText(date.toString());
                    // The flag and icon are set directly instead of through
                    // refreshIdDateSelectStyle, because that method would clear the date just
                    // written.
                    isForever = false;
                    iv_validate.setImageResource(R.drawable.common_radio_normal);
                    et_id_validate.setEnabled(true);
                }
            }
        } else if (type == 3) {
            // The permit result is not read; only the image model and preview are kept.
            roadPathModel = model;
            id_road_uv.changeModel(1, model.getSrc());
        }
    }

    /**
     * Starts face verification in ACT mode with the signing values from the model. Success locks
     * the name, ID number, validity field and no-expiry toggle; failure shows the error
     * description carried by the result.
     */
    @Override
    public void getfaceRecognitionResult(SignFaceRecognitionModel signFaceRecognitionModel) {
        //人脸识别开始
        this.signFaceRecognitionModel = signFaceRecognitionModel;
        WbFaceUtils.openCloudFaceService(mActivity, FaceVerifyStatus.Mode.ACT, signFaceRecognitionModel.getTencentAppId(),
                signFaceRecognitionModel.getRandomStr(), signFaceRecognitionModel.getWebankUserid(),
                signFaceRecognitionModel.getVersion(), signFaceRecognitionModel.getOrderNo(),
                signFaceRecognitionModel.getFaceAuthSign(), signFaceRecognitionModel.getFaceId(),
                new WbFaceUtils.OnSelectListener() {
                    @Override
                    public void onFaceSuccess(WbFaceVerifyResult result) {
                        isFaceSuccess = true;
                        et_name.setEnabled(false);

                        et_id_card.setEnabled(false);
                        et_id_validate.setEnabled(false);
                        ll_validate.setEnabled(false);

                        showMessage("验证成功！");
                    }

                    @Override
                    public void onFaceFail(WbFaceVerifyResult result) {
                        isFaceSuccess = false;
                        String reason = result.getError().getDesc();
                        showMessage(reason);
                    }
                });
    }

    /**
     * 显示存在账户弹窗
     */
    @Override
    public void existAccount() {
        // Offers a call to customer service through actionType 2, with 0 passed as the image
        // resource.
        showCommonAuthPopupWindow(0,
                "实名认证", "您已经注册了系统账号，为了方便您的升级，请联系我们的客服人员帮您删除无效账号！",
                "联系客服", "取消",
                2);
    }
}
