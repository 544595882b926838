/*
 * Runs a form for submitting carrier qualifications, either as an enterprise or as an individual,
 * based on a CompanyCarrierDetailModel passed in the fragment arguments. Each upload tile opens
 * the OCR camera with a request code and an output file. onActivityResult sends the captured file
 * to the matching recognizer, and each result goes to the presenter's uploadPic with a type code
 * from 1 to 4 (business licence, road transport licence, ID front, ID back). The View callbacks
 * handle the answers: refreshPicPath stores the uploaded ImageModel for a code, and the
 * refresh*Style methods show the image and fill the text fields, inflating the edit ViewStub the
 * first time. The ensure button sends the selected type, the four stored ImageModels and every
 * field's text to the presenter's net call.
 */
package com.dordavex.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.OCRModel;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.RecognizeService;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyQualificationsCommitContract;
import com.dordavex.mine.presenter.MyQualificationsCommitPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the contract's View so the presenter created in initView can call refreshPicPath and
 * the refresh*Style methods on it.
 */
public class MyQualificationsCommitFragment extends BaseFragment<MyQualificationsCommitPresenter> implements MyQualificationsCommitContract.View {

    // 企业
    private static final int TYPE_ENTERPRISE = 1;
    // 个人
    private static final int TYPE_PERSONAL = 2;
    /**
     * The tab currently selected. refreshType and both tab listeners return early when the
     * requested type equals this value, so it must match what the screen shows.
     */
    private int mSelectType = TYPE_ENTERPRISE;

    // 百度OCR
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * The request codes only need to be distinct, because onActivityResult uses them to pick a
     * recognizer. Both ID sides share REQUEST_CODE_CAMERA and are told apart by the contentType
     * extra that the camera returns.
     */
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 123;
    /**
     * Set to true when the OCR access token arrives and reset to false in onDestroy.
     */
    private boolean mHasGotToken = false;
    /**
     * Asks the OCR SDK for an access token using the license file path built below and the
     * application context. Only after that succeeds does it start the camera's native
     * quality-control model with the SDK license.
     */
    private void initAccessTokenLicenseFile() {
        String filePath = "release" + File.separator + "aip.license";
        OCR.getInstance(mActivity).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                mHasGotToken = true;
                Logger.d("123===", "OCR成功");
                // The model is started here because the ID intents pass nativeEnableManual, which
                // tells CameraActivity not to start or release it itself.
                CameraNativeHelper.init(mActivity, OCR.getInstance(mActivity).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int i, Throwable throwable) {
                        String msg = "";
                        // Codes 10, 11 and 12 map to fixed log messages, and any other code is
                        // logged as its number. Failure is only logged and does not stop the
                        // fragment.
                        switch (i) {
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
                                msg = String.valueOf(i);
                        }
                        Logger.d("123===", "本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
            }

            @Override
            public void onError(OCRError ocrError) {
                // On token failure the flag stays false and the native model is never started; the
                // error is only logged.
                Logger.d("123===", "OCR失败");
                Logger.d("123===", "自定义文件路径licence方式获取token失败 " + ocrError.getMessage());
            }
        }, filePath, QiyaApp.getInstance().getApplicationContext());
    }

    /**
     * Carrier detail read from the arguments. refreshPhoneNumber and initData read it, and the
     * submit button passes it to net.
     */
    private CompanyCarrierDetailModel mData;
    /**
     * mOcrHintTv and every field from mCompanyG onward belong to the layout inside mEditVs. They
     * stay null until initVsView inflates that layout and binds them.
     */
    private TextView mOcrHintTv;
    private ViewStub mEditVs;
    private Button mEnsureBt;
    private TextView mPhoneNumberTv;
    private LinearLayout mEnterpriseLl;
    private ImageView mEnterpriseIv;
    private LinearLayout mPersonalLl;
    private ImageView mPersonalIv;
    /**
     * Container for the enterprise-only upload tiles, hidden when the personal tab is selected.
     */
    private LinearLayout mEnterpriseG;
    private RelativeLayout mUploadBusinessCl;
    /**
     * For each upload tile, the *G group holds the uploaded picture and the *StrG group holds the
     * prompt. The refresh*Style methods show the first and hide the second once a picture arrives.
     */
    private RelativeLayout mUploadBusinessG;
    private ImageView mUploadBusinessIv;
    private RelativeLayout mUploadBusinessStrG;
    private RelativeLayout mUploadRoadCl;
    private RelativeLayout mUploadRoadG;
    private ImageView mUploadRoadIv;
    private RelativeLayout mUploadRoadStrG;
    private RelativeLayout mUploadId1Cl;
    private RelativeLayout mUploadId1G;
    private ImageView mUploadId1Iv;
    private RelativeLayout mUploadId1StrG;
    private RelativeLayout mUploadId2Cl;
    private RelativeLayout mUploadId2G;
    private ImageView mUploadId2Iv;
    private RelativeLayout mUploadId2StrG;
    private RelativeLayout mCompanyG;
    private EditText mCompanyNameEt;
    private EditText mCompanyLicenceEt;
    private LinearLayout mCompanyLicenceLl;
    private ImageView mCompanyLicenceIv;
    private RelativeLayout mTransportG;
    private EditText mTransportNumberEt;
    private EditText mTransportLicenceEt;
    private LinearLayout mTransportLicenceLl;
    private ImageView mTransportLicenceIv;
    private RelativeLayout mIdG;
    private EditText mNameEt;
    private EditText mIdNumberEt;
    private EditText mIdLicenceEt;
    private LinearLayout mIdLicenceLl;
    private ImageView mIdLicenceIv;

    /**
     * True when the matching "permanent" option is ticked. The refresh*DateSelectStyle wrappers
     * set these values, and the row listeners toggle them.
     */
    private boolean mSelectCompanyDate = false;
    private boolean mSelectRodeDate = false;
    private boolean mSelectIdDate = false;

    /**
     * Uploaded pictures, stored by refreshPicPath under codes 1 to 4. Each stays null until that
     * type has been uploaded, and submit sends them as they are.
     */
    private ImageModel mUploadCompanyPictureNetImageModel = null;
    private ImageModel mUploadRoadNetImageModel = null;
    private ImageModel mUploadId1NetImageModel = null;
    private ImageModel mUploadId2NetImageModel = null;

    @Override
    protected int getLayoutId() {
        return R.layout.mimemodule_fragment_my_qualification_commit;
    }

    @Override
    protected void initView(View root) {
        // initBundle has to run before refreshPhoneNumber at the end of this method, because that
        // call reads mData.
        initAccessTokenLicenseFile();
        initBundle();
        mPresenter = new MyQualificationsCommitPresenter(this);
        mPhoneNumberTv = root.findViewById(R.id.phone_number_tv);
        mEnterpriseLl = root.findViewById(R.id.enterprise_ll);
        mEnterpriseIv = root.findViewById(R.id.enterprise_iv);
        mPersonalLl = root.findViewById(R.id.personal_ll);
        mPersonalIv = root.findViewById(R.id.personal_iv);
        mEnterpriseG = root.findViewById(R.id.enterprise_g);
        mUploadBusinessCl = root.findViewById(R.id.upload_business_cl);
        mUploadBusinessG = root.findViewById(R.id.upload_business_g);
        mUploadBusinessIv = root.findViewById(R.id.upload_business_iv);
        mUploadBusinessStrG = root.findViewById(R.id.upload_business_str_g);
        mUploadRoadCl = root.findViewById(R.id.upload_road_cl);
        mUploadRoadG = root.findViewById(R.id.upload_road_g);
        mUploadRoadIv = root.findViewById(R.id.upload_road_iv);
        mUploadRoadStrG = root.findViewById(R.id.upload_road_str_g);
        mUploadId1Cl = root.findViewById(R.id.upload_id_1_cl);
        mUploadId1G = root.findViewById(R.id.upload_id_1_g);
        mUploadId1Iv = root.findViewById(R.id.upload_id_1_iv);
        mUploadId1StrG = root.findViewById(R.id.upload_id_1_str_g);
        mUploadId2Cl = root.findViewById(R.id.upload_id_2_cl);
        mUploadId2G = root.findViewById(R.id.upload_id_2_g);
        mUploadId2Iv = root.findViewById(R.id.upload_id_2_iv);
        mUploadId2StrG = root.findViewById(R.id.upload_id_2_str_g);
        // Only the stub is looked up here; the views it contains are bound later by initVsView.
        mEditVs = root.findViewById(R.id.edit_vs);
        mEnsureBt = root.findViewById(R.id.ensure_bt);
        refreshPhoneNumber();
    }

    @Override
    protected void initData() {
        // The form is prefilled only when the audit status equals 2. For any other value the form
        // starts empty.
        if (mData.getAuditStatus() == 2) {
            fromInit();
        }
    }

    private void fromInit() {
        int type = mData.getType();
        // Type 1 clicks the enterprise tab and any other value clicks the personal tab.
        // performClick runs the same listener as a tap, so refreshType updates the layout. Nothing
        // happens when the type already equals mSelectType.
        if (mSelectType != type) {
            if (type == 1) {
                mEnterpriseLl.performClick();
            } else {
                mPersonalLl.performClick();
            }
        }
        // Each stored path that is not empty goes to the presenter together with the ImageView to
        // fill and the same type code that refreshPicPath uses.
        if (!TextUtils.isEmpty(mData.getFileTargetPathTradingCertificateImage())) {
            mPresenter.handleDetailData(mData, mUploadBusinessIv, 1);
        }
        if (!TextUtils.isEmpty(mData.getFileTargetPathRoadTransportCertificateImage())) {
            mPresenter.handleDetailData(mData, mUploadRoadIv, 2);
        }
        if (!TextUtils.isEmpty(mData.getFileTargetPathIdentityFaceFile())) {
            mPresenter.handleDetailData(mData, mUploadId1Iv, 3);
        }
        if (!TextUtils.isEmpty(mData.getFileTargetPathIdentityNationalFile())) {
            mPresenter.handleDetailData(mData, mUploadId2Iv, 4);
        }
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        // Arguments are required, and newInstance always sets them. A bundle that has no "data"
        // key leaves mData null.
        if (bundle == null) {
            throw new IllegalArgumentException("请调用MyQualificationsCommitFragment的newInstance方法");
        }
        if (bundle.containsKey("data")) {
            mData = bundle.getParcelable("data");
        }
    }

    /**
     * Stores the model under "data", the key that initBundle reads back.
     */
    public static MyQualificationsCommitFragment newInstance(@NonNull CompanyCarrierDetailModel data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        MyQualificationsCommitFragment fragment = new MyQualificationsCommitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mEnterpriseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for whichever text field has it before the tab changes.
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                if (mSelectType == TYPE_ENTERPRISE) {
                    return;
                }
                refreshType(TYPE_ENTERPRISE);
            }
        });
        mPersonalLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                if (mSelectType == TYPE_PERSONAL) {
                    return;
                }
                refreshType(TYPE_PERSONAL);
            }
        });

        // Captures to business_license.jpg. onActivityResult rebuilds the same path with
        // OCRUtils.saveFile to find the photo, so the file names here and there must match.
        mUploadBusinessCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 营业执照
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        OCRUtils.saveFile("business_license.jpg").getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
            }
        });
        // The road transport licence uses its own request code and file name, and onActivityResult
        // sends it to general accurate recognition.
        mUploadRoadCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 道路运输证
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        OCRUtils.saveFile("road_license.jpg").getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
            }
        });
        // The ID sides share a request code. The contentType extra, IDCardFront or IDCardBack, is
        // what onActivityResult uses to choose the side and the file.
        mUploadId1Cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 身份证正面，姓名，身份证号
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        OCRUtils.saveFile("id_1.jpg").getAbsolutePath());
                intent.putExtra("nativeEnable", true);
                // 本地质量控制模型由CameraNativeHelper手动初始化，CameraActivity中不再自动初始化和释放
                intent.putExtra("nativeEnableManual", true);
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });
        mUploadId2Cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 身份证反面，身份证有效期
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        OCRUtils.saveFile("id_2.jpg").getAbsolutePath());
                intent.putExtra("nativeEnable", true);
                // 本地质量控制模型由CameraNativeHelper手动初始化，CameraActivity中不再自动初始化和释放
                intent.putExtra("nativeEnableManual", true);
                intent.putExtra("contentType", "IDCardBack");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });
        mEnsureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // Sends what is currently stored, so tiles that have not been uploaded yet
                    // arrive as null ImageModels, and fields that were never inflated are read
                    // directly.
                    mPresenter.net(mData,
                            mSelectType,
                            mUploadCompanyPictureNetImageModel,
                            mUploadRoadNetImageModel,
                            mUploadId1NetImageModel,
                            mUploadId2NetImageModel,
                            mCompanyNameEt.getText().toString(),
                            mCompanyLicenceEt.getText().toString(),
                            mTransportNumberEt.getText().toString(),
                            mTransportLicenceEt.getText().toString(),
                            mNameEt.getText().toString(),
                            mIdNumberEt.getText().toString(),
                            mIdLicenceEt.getText().toString());
                }
            }
        });
    }

    private void refreshPhoneNumber() {
        // Prefixes the contact phone from mData with a fixed label.
        String phone = "手机号：" + mData.getContactPhone();
        mPhoneNumberTv.setText(phone);
    }

    /**
     * Switches the visible sections between the two types. A repeated call with the same type does
     * nothing.
     */
    private void refreshType(int type) {
        if (mSelectType == type) {
            return;
        }
        mSelectType = type;
        if (type == TYPE_ENTERPRISE) {
            ViewUtils.setVisibility(mEnterpriseG, View.VISIBLE);
            // The company and transport sections reappear only if their picture was already
            // uploaded. Switching back therefore restores earlier OCR results without showing
            // empty sections.
            if (ViewUtils.isEqualsVisibility(mUploadBusinessG, View.VISIBLE)) {
                ViewUtils.setVisibility(mOcrHintTv, View.VISIBLE);
                ViewUtils.setVisibility(mCompanyG, View.VISIBLE);
            }
            if (ViewUtils.isEqualsVisibility(mUploadRoadG, View.VISIBLE)) {
                ViewUtils.setVisibility(mOcrHintTv, View.VISIBLE);
                ViewUtils.setVisibility(mTransportG, View.VISIBLE);
            }
            // In the enterprise layout each ID tile gets 20dp of top margin, converted to pixels;
            // the personal branch sets these margins to 0. The casts require the tiles to sit in a
            // LinearLayout.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mUploadId1Cl.getLayoutParams();
            params1.topMargin = ViewUtils.dp2px(20);
            mUploadId1Cl.setLayoutParams(params1);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUploadId2Cl.getLayoutParams();
            params.topMargin = ViewUtils.dp2px(20);
            mUploadId2Cl.setLayoutParams(params);
            refreshSelectIv(mEnterpriseIv, true);
            refreshSelectIv(mPersonalIv, false);
        } else {
            ViewUtils.setVisibility(mEnterpriseG, View.GONE);
            ViewUtils.setVisibility(mCompanyG, View.GONE);
            ViewUtils.setVisibility(mTransportG, View.GONE);
            // The hint stays only if at least one ID side has been uploaded, because ID results
            // are the only OCR output left visible in this tab.
            if (ViewUtils.isEqualsVisibility(mUploadId1G, View.GONE) && ViewUtils.isEqualsVisibility(mUploadId2G, View.GONE)) {
                ViewUtils.setVisibility(mOcrHintTv, View.GONE);
            } else {
                ViewUtils.setVisibility(mOcrHintTv, View.VISIBLE);
            }
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mUploadId1Cl.getLayoutParams();
            params1.topMargin = 0;
            mUploadId1Cl.setLayoutParams(params1);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUploadId2Cl.getLayoutParams();
            params.topMargin = 0;
            mUploadId2Cl.setLayoutParams(params);
            refreshSelectIv(mEnterpriseIv, false);
            refreshSelectIv(mPersonalIv, true);
        }
    }

    /**
     * Swaps the radio drawable between checked and normal. A null view is skipped.
     */
    private void refreshSelectIv(ImageView iv, boolean isSelect) {
        if (iv == null) {
            return;
        }
        if (isSelect) {
            iv.setImageResource(R.drawable.common_radio_check);
        } else {
            iv.setImageResource(R.drawable.common_radio_normal);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures return before the progress indicator is shown.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // The null-intent branch below and the null-data branches of the company and road
        // callbacks dismiss this indicator.
        showProgress();
        // 营业执照识别
        if (REQUEST_CODE_BUSINESS_LICENSE == requestCode) {
            // Rebuilds the path given to the camera intent, because the capture result does not
            // carry it back.
            String filePath = OCRUtils.saveFile("business_license.jpg").getAbsolutePath();
            RecognizeService.recBusinessLicense(mActivity, filePath,
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            Logger.d("123===", result);
                            // The raw recognizer text goes to the presenter with type 1, the same
                            // code under which refreshPicPath stores the company picture.
                            mPresenter.uploadPic(filePath, 1, result);
                        }

                    });
            return;
        }

        // 道路运输证识别
        if (REQUEST_CODE_ACCURATE_BASIC == requestCode) {
            String filePath = OCRUtils.saveFile("road_license.jpg").getAbsolutePath();
            RecognizeService.recAccurateBasic(mActivity, filePath,
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            Logger.d("123===", result);
                            // Road results use type 2, matching mUploadRoadNetImageModel in
                            // refreshPicPath.
                            mPresenter.uploadPic(filePath, 2, result);
                        }
                    });
            return;
        }

        // Both ID sides arrive here. The side is read from the returned contentType extra, not
        // from the request code.
        if (REQUEST_CODE_CAMERA == requestCode) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", OCRUtils.saveFile("id_1.jpg").getAbsolutePath());
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", OCRUtils.saveFile("id_2.jpg").getAbsolutePath());
                    }
                }
            } else {
                // Without a result intent the side cannot be known, so only the progress indicator
                // is dismissed.
                dismissProgress();
            }
        }
    }

    /**
     * Recognizes one ID side from the saved file, with direction detection and image quality set
     * to 20, and uploads the photo with the result.
     */
    private void recIDCard(String idCardSide, final String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(mActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Logger.d("123===", result.toString());
                // Side "front" maps to code 3 and any other side to code 4, the codes of the two
                // ID ImageModels.
                mPresenter.uploadPic(filePath, "front".equals(idCardSide) ? 3 : 4, result);
            }

            @Override
            public void onError(OCRError error) {
                Logger.d("123===", error.getMessage());
                // When recognition fails the photo is still uploaded, with a null result in place
                // of the OCR data.
                mPresenter.uploadPic(filePath, "front".equals(idCardSide) ? 3 : 4, null);
            }
        });
    }

    @Override
    public void refreshCompanyLicenseStyle(OCRModel data) {
        refreshVs();
        ViewUtils.setVisibility(mCompanyG, View.VISIBLE);
        if (data == null) {
            dismissProgress();
            return;
        }
        ViewUtils.setVisibility(mUploadBusinessG, View.VISIBLE);
        ViewUtils.setVisibility(mUploadBusinessStrG, View.GONE);
        setImageUrl(mUploadCompanyPictureNetImageModel.getSrc(), mUploadBusinessIv);

        mCompanyNameEt.setText(data.getName());
        // An expiry of 长期 or 永久 ticks the permanent option. Any other non-empty text is written
        // after the style call, because refreshCompanyDateSelectStyle(false) clears the field.
        String dateString = data.getExpiryDate() + "";
        if (dateString.isEmpty()) {
            refreshCompanyDateSelectStyle(false);
        } else if ("长期".equals(dateString) || "永久".equals(dateString)) {
            refreshCompanyDateSelectStyle(true);
        } else {
            refreshCompanyDateSelectStyle(false);
            mCompanyLicenceEt.setText(dateString);
        }
    }

    @Override
    public void refreshRoadLicenseStyle(OCRModel data) {
        refreshVs();
        ViewUtils.setVisibility(mTransportG, View.VISIBLE);
        if (data == null) {
            dismissProgress();
            return;
        }
        ViewUtils.setVisibility(mUploadRoadG, View.VISIBLE);
        ViewUtils.setVisibility(mUploadRoadStrG, View.GONE);
        setImageUrl(mUploadRoadNetImageModel.getSrc(), mUploadRoadIv);

        // The transport number field is filled from the model's name value.
        mTransportNumberEt.setText(data.getName());
        String dateString = data.getExpiryDate() + "";
        if (dateString.isEmpty()) {
            refreshRoadDateSelectStyle(false);
        } else if ("长期".equals(dateString) || "永久".equals(dateString)) {
            refreshRoadDateSelectStyle(true);
        } else {
            refreshRoadDateSelectStyle(false);
            mTransportLicenceEt.setText(dateString);
        }
    }

    @Override
    public void refreshIdStyle(IDCardResult data) {
        refreshVs();
        ViewUtils.setVisibility(mIdG, View.VISIBLE);
        if (data == null) {
            return;
        }
        // The front side fills the name and the ID number. Any other side fills only the expiry
        // date, using the same permanent rules as the licences.
        if (data.getIdCardSide().equals("front")) {
            ViewUtils.setVisibility(mUploadId1G, View.VISIBLE);
            ViewUtils.setVisibility(mUploadId1StrG, View.GONE);
            // Reads the ImageModel stored under code 3, so refreshPicPath(3, ...) must have run
            // first; the back side likewise reads code 4.
            setImageUrl(mUploadId1NetImageModel.getSrc(), mUploadId1Iv);

            String name = data.getName() + "";
            mNameEt.setText(name);

            String number = data.getIdNumber() + "";
            mIdNumberEt.setText(number);
        } else {
            ViewUtils.setVisibility(mUploadId2G, View.VISIBLE);
            ViewUtils.setVisibility(mUploadId2StrG, View.GONE);
            setImageUrl(mUploadId2NetImageModel.getSrc(), mUploadId2Iv);

            String dateString = data.getExpiryDate() + "";
            if (dateString.isEmpty()) {
                refreshIdDateSelectStyle(false);
            } else if ("长期".equals(dateString) || "永久".equals(dateString)) {
                refreshIdDateSelectStyle(true);
            } else {
                refreshIdDateSelectStyle(false);
                mIdLicenceEt.setText(dateString);
            }
        }
    }

    /**
     * Every OCR callback passes through here, so the edit area and the hint become visible on the
     * first result.
     */
    private void refreshVs() {
        initVsView();
        ViewUtils.setVisibility(mOcrHintTv, View.VISIBLE);
    }

    /**
     * Loads a bitmap with 6dp rounded corners. Placeholder, error and fallback drawables cover
     * loading, failure and a null model.
     */
    private void setImageUrl(String url, ImageView iv) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(
                ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);
        Glide.with(mActivity)
                .asBitmap()
                .load(TextUtils.isEmpty(url) ? (Object) R.drawable.ic_rectangle_picture_no : (Object) url)
                .apply(options)
                .into(iv);
    }

    @Override
    public void refreshPicPath(int type, ImageModel data) {
        // Codes other than 1 to 4 fall through the switch and change nothing.
        switch (type) {
            case 1:
                mUploadCompanyPictureNetImageModel = data;
                break;
            case 2:
                mUploadRoadNetImageModel = data;
                break;
            case 3:
                mUploadId1NetImageModel = data;
                break;
            case 4:
                mUploadId2NetImageModel = data;
                break;
        }
    }

    /**
     * Making a ViewStub visible inflates its layout. Once the stub reports VISIBLE the method
     * returns early, so the views and listeners are bound only on the first call.
     */
    private void initVsView() {
        if (ViewUtils.isEqualsVisibility(mEditVs, View.VISIBLE)) {
            return;
        }
        ViewUtils.setVisibility(mEditVs, View.VISIBLE);
        // getView returns null when the fragment has no view, and in that case the inner fields
        // stay unbound.
        View root = getView();
        if (root == null) {
            return;
        }
        mOcrHintTv = root.findViewById(R.id.ocr_hint_tv);
        mCompanyG = root.findViewById(R.id.company_g);
        mCompanyNameEt = root.findViewById(R.id.company_name_et);
        mCompanyLicenceEt = root.findViewById(R.id.company_licence_et);
        mCompanyLicenceLl = root.findViewById(R.id.company_licence_ll);
        mCompanyLicenceIv = root.findViewById(R.id.company_licence_iv);

        mTransportG = root.findViewById(R.id.transport_g);
        mTransportNumberEt = root.findViewById(R.id.transport_number_et);
        mTransportLicenceEt = root.findViewById(R.id.transport_licence_et);
        mTransportLicenceLl = root.findViewById(R.id.transport_licence_ll);
        mTransportLicenceIv = root.findViewById(R.id.transport_licence_iv);

        mIdG = root.findViewById(R.id.id_g);
        mNameEt = root.findViewById(R.id.name_et);
        mIdNumberEt = root.findViewById(R.id.id_number_et);
        mIdLicenceEt = root.findViewById(R.id.id_licence_et);
        mIdLicenceLl = root.findViewById(R.id.id_licence_ll);
        mIdLicenceIv = root.findViewById(R.id.id_licence_iv);
        initVsEvent();
    }

    /**
     * Each expiry field opens the date picker. Each row next to it toggles its permanent flag and
     * restyles the field.
     */
    private void initVsEvent() {
        mCompanyLicenceEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                showDate(mCompanyLicenceEt);
            }
        });

        mCompanyLicenceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                mSelectCompanyDate = !mSelectCompanyDate;
                refreshCompanyDateSelectStyle(mSelectCompanyDate);
            }
        });

        mTransportLicenceEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                showDate(mTransportLicenceEt);
            }
        });
        mTransportLicenceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                mSelectRodeDate = !mSelectRodeDate;
                refreshRoadDateSelectStyle(mSelectRodeDate);
            }
        });

        mIdLicenceEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                showDate(mIdLicenceEt);
            }
        });
        mIdLicenceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mActivity, mCompanyNameEt, mTransportNumberEt, mNameEt, mIdNumberEt);
                mSelectIdDate = !mSelectIdDate;
                refreshIdDateSelectStyle(mSelectIdDate);
            }
        });
    }

    /**
     * Ticking writes 永久 and disables the field so no date can be picked. Unticking empties the
     * field and enables it again.
     */
    private void refreshDateSelectStyle(boolean isLife, EditText licenseEt, ImageView licenseIv) {
        if (isLife) {
            licenseIv.setImageResource(R.drawable.common_radio_check);
            licenseEt.setText("永久");
            licenseEt.setEnabled(false);
        } else {
            licenseIv.setImageResource(R.drawable.common_radio_normal);
            licenseEt.setText("");
            licenseEt.setEnabled(true);
        }
    }

    /**
     * These wrappers keep the flag in step with the display, so the next row tap toggles from the
     * state shown.
     */
    private void refreshCompanyDateSelectStyle(boolean isLife) {
        mSelectCompanyDate = isLife;
        refreshDateSelectStyle(isLife, mCompanyLicenceEt, mCompanyLicenceIv);
    }

    private void refreshRoadDateSelectStyle(boolean isLife) {
        mSelectRodeDate = isLife;
        refreshDateSelectStyle(isLife, mTransportLicenceEt, mTransportLicenceIv);
    }

    private void refreshIdDateSelectStyle(boolean isLife) {
        mSelectIdDate = isLife;
        refreshDateSelectStyle(isLife, mIdLicenceEt, mIdLicenceIv);
    }


    /**
     * Opens a date picker that writes the chosen day into the given field, starting from the date
     * already in that field when it can be parsed.
     */
    private void showDate(EditText et) {
        String etDateString = et.getText().toString();
        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes yyyy-MM-dd, the same dash-separated form that the parsing below expects.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String dateString = sdf.format(date);
                et.setText(dateString);
            }
        });
        if (!etDateString.isEmpty()) {
            String[] dateArray = etDateString.split("-");
            Calendar calendar = Calendar.getInstance();
            // Only text with exactly three dash-separated parts presets the picker. Other text,
            // such as 永久, leaves the picker on its default date.
            if (dateArray.length == 3) {
                String year = dateArray[0];
                String month = dateArray[1];
                String day = dateArray[2];
                try {
                    // Calendar 的月份从 0 开始
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    pvTime.setDate(calendar);
                } catch (NumberFormatException e) {
                    Logger.w("123===", "我的货源界面 " + "年月日 转换异常-->>" + year + " - " + month + " - " + etDateString);
                }
            }
        }
        pvTime.setLineSpacingMultiplier(2.4f);
        TimePickerView timePickerView = pvTime.build();
        timePickerView.show();
    }

    @Override
    public void onDestroy() {
        // Deletes the saved capture files, releases the OCR instance while the activity is still
        // set, and clears the token flag.
        super.onDestroy();
        OCRUtils.clearAllFile();
        if (mActivity != null) {
            OCR.getInstance(mActivity).release();
        }
        mHasGotToken = false;
    }
}
