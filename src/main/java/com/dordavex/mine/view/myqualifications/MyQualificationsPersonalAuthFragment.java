/*
 * Carrier personal-authentication screen, filled from a CompanyCarrierDetailModel passed in the
 * fragment arguments. It shows the name, a masked ID number, the phone number and the document
 * images. The model's ifFaceRecognition flag chooses the path. With "1", the save button asks the
 * presenter for face-recognition data; the presenter's getfaceRecognitionResult callback starts
 * the cloud face check, and a passing check sends authCarrierPerson with the face order number.
 * With any other value, the user requests an SMS code with a 60-second countdown, and save sends
 * that code to authCarrierPerson. auThSuccess then opens the qualifications screen.
 */
package com.dordavex.mine.view.myqualifications;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.WebViewActivity;
import com.dordavex.basemodule.dialog.FaceDialog;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;
import com.dordavex.basemodule.utils.EmptyUtils;
import com.dordavex.basemodule.utils.NetUtil;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.UuidUtil;
import com.dordavex.basemodule.utils.VerifyStrFormatUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.utils.WbFaceUtils;
import com.dordavex.basemodule.utils.kotlin.ImageViewEKt;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyQualificationsPersonalAuthContract;
import com.dordavex.mine.presenter.MyQualificationsPersonalAuthPresenter;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyQualificationsPersonalAuthFragment extends BaseFragment<MyQualificationsPersonalAuthPresenter> implements MyQualificationsPersonalAuthContract.View {

    private ImageView iv_id_front;
    private ImageView iv_id_back;
    private TextView tv_name;
    private TextView tv_id_card;
    private TextView tv_phone;
    private TextView tv_code;
    private TextView et_code;
    private Button bt_save;
    /**
     * Non-null default; initView replaces it with the "model" argument, which may be null if the
     * argument is absent.
     */
    CompanyCarrierDetailModel model = new CompanyCarrierDetailModel();
    private LinearLayout ll_code;
    private Disposable time_disposable;
    private ImageView iv_road;
    private LinearLayout ll_road;
    private AppCompatTextView atv_id_front;
    private AppCompatTextView atv_id_back;
    private AppCompatTextView atv_road;
    private SignFaceRecognitionModel signFaceRecognitionModel = new SignFaceRecognitionModel();
    /**
     * "1" selects the face path, anything else the SMS path. It is recomputed from the model
     * before each use.
     */
    private String ifFaceRecognition = "0";
    private ImageView mRadioIv;
    private LinearLayout ll_logistics_privacy;
    private String id_2;
    private TextView tv_logistics_privacy;


    /**
     * Stores the model under "model", the key initView reads back.
     */
    public static MyQualificationsPersonalAuthFragment newInstance(CompanyCarrierDetailModel detailModel) {
        MyQualificationsPersonalAuthFragment fragment = new MyQualificationsPersonalAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", detailModel);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_qualifications_personal_auth;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created here; initEvent's handlers and the contract callbacks all go
        // through it.
        mPresenter = new MyQualificationsPersonalAuthPresenter(this);

    }

    @Override
    protected void initView(View contentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            model = bundle.getParcelable("model");
        }
        iv_id_front = contentView.findViewById(R.id.iv_id_front);
        atv_id_front = contentView.findViewById(R.id.atv_id_front);
        iv_id_back = contentView.findViewById(R.id.iv_id_back);
        atv_id_back = contentView.findViewById(R.id.atv_id_back);
        ll_road = contentView.findViewById(R.id.ll_road);
        iv_road = contentView.findViewById(R.id.iv_road);
        atv_road = contentView.findViewById(R.id.atv_road);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_id_card = contentView.findViewById(R.id.tv_id_card);
        tv_phone = contentView.findViewById(R.id.tv_phone);
        ll_code = contentView.findViewById(R.id.ll_code);
        tv_code = contentView.findViewById(R.id.tv_code);
        et_code = contentView.findViewById(R.id.et_code);
        bt_save = contentView.findViewById(R.id.bt_save);
        mRadioIv = contentView.findViewById(R.id.mRadioIv);
        ll_logistics_privacy = contentView.findViewById(R.id.ll_logistics_privacy);
        tv_logistics_privacy = contentView.findViewById(com.dordavex.basemodule.R.id.tv_logistics_privacy);
        // The link text is coloured and underlined wherever it appears in tv_logistics_privacy;
        // taps on that view are handled in initEvent.
        Link tv_link_new3 = new Link("我已阅读并同意《人脸认证协议》")
                .setTextColor(Color.parseColor("#FF7721"))
                .setTextColorOfHighlightedLink(Color.parseColor("#4B6DE2"))
                .setHighlightAlpha(.4f)
                .setUnderlined(true)
                .setBold(false);

        List<Link> links1 = new ArrayList<>();
        links1.add(tv_link_new3);

        LinkBuilder.on(tv_logistics_privacy)
                .addLinks(links1)
                .build();

        // The selected state of this image acts as the agreement checkbox, which the save handler
        // reads.
        mRadioIv.setOnClickListener(v -> {
            boolean selected = mRadioIv.isSelected();
            mRadioIv.setSelected(!selected);
        });

        initDataUI(model);

    }

    /**
     * Fills the views from the model; a null model leaves them as inflated, with the SMS views in
     * their layout state.
     */
    public void initDataUI(CompanyCarrierDetailModel model) {
        if (model != null) {
            //姓名
            tv_name.setText(model.getContactName());
            //身份证号
            tv_id_card.setText(StringUtils.getHideIdCardNum(model.getIdentityNumber()));
            //联系方式
            tv_phone.setText(model.getContactPhone());

            RequestOptions roundCorners = RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                    .placeholder(R.drawable.ic_rectangle_picture_loading)
                    .error(R.drawable.ic_rectangle_picture_error)
                    .fallback(R.drawable.ic_rectangle_picture_error);
            String srcIdFace = model.getFileSrcPathIdentityFaceFile();
            String targetIdFace = model.getFileTargetPathIdentityFaceFile();
            // Images are loaded from the target paths, the same paths the preview handlers open.
            ImageViewEKt.glideIntoAsBitmapPath(iv_id_front, targetIdFace);

            String srcIdNation = model.getFileSrcPathIdentityNationalFile();
            String targetIdNation = model.getFileTargetPathIdentityNationalFile();
            ImageViewEKt.glideIntoAsBitmapPath(iv_id_back, targetIdNation);

            String srcRoad = model.getFileSrcPathRoadTransportCertificateImage();
            String targetRoad = model.getFileTargetPathRoadTransportCertificateImage();
            // The road transport certificate is optional; an empty path hides its whole row rather
            // than showing an empty image.
            if (!TextUtils.isEmpty(targetRoad)){
                ImageViewEKt.glideIntoAsBitmapPath(iv_road, targetRoad);
            }else {
                ViewEKt.setNewVisibility(ll_road,View.GONE);
            }


            // A null or empty flag becomes "0", so only an exact "1" picks the face path; a value
            // such as "2" gets the SMS layout and the "完成认证" label.
            ifFaceRecognition = TextUtils.isEmpty(model.getIfFaceRecognition())?"0":model.getIfFaceRecognition();
            if ("1".equals(ifFaceRecognition)){
                ll_logistics_privacy.setVisibility(View.VISIBLE);
                ll_code.setVisibility(View.GONE);
                tv_code.setVisibility(View.GONE);
                bt_save.setText("人脸识别");
            }else {
                ll_logistics_privacy.setVisibility(View.GONE);
                ll_code.setVisibility(View.VISIBLE);
                tv_code.setVisibility(View.VISIBLE);
                bt_save.setText("完成认证");
            }

        }
    }


    /**
     * Wraps one path in a one-item list (ImageBean type 2, network path) and opens the preview at
     * index 0 with the module's watermark overlay.
     */
    private void showImage(String imagePath) {
        ArrayList<ImageBean> imageBeanList = new ArrayList<>();
        ImageBean imageBean = new ImageBean(2);
        imageBean.setNetPath(imagePath);
        imageBeanList.add(imageBean);
        PhotoPreview.builder()

                .setPhotos(imageBeanList)
                .setCurrentItem(0)
                .setWaterMarkLayoutRes(R.layout.minemodule_watermark_hint)
                .start(mActivity);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Each handler reads the model at click time, so it uses whatever model is current when
        // tapped.
        addDisposable(RxView.clicks(iv_id_front).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> showImage(model.getFileTargetPathIdentityFaceFile())));
        addDisposable(RxView.clicks(iv_id_back).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> showImage(model.getFileTargetPathIdentityNationalFile())));
        addDisposable(RxView.clicks(iv_road).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> showImage(model.getFileTargetPathRoadTransportCertificateImage())));
        ///获取验证码
        addDisposable(RxView.clicks(tv_code).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> sendVerifyCode()));
        addDisposable(RxView.clicks(bt_save).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // The flag is re-derived here with the same rule as in initDataUI, so the
                    // button's action matches the layout that was shown.
                    ifFaceRecognition = TextUtils.isEmpty(model.getIfFaceRecognition())?"0":model.getIfFaceRecognition();
                    if ("1".equals(ifFaceRecognition)){
                        //人脸识别完成认证
                        if (!mRadioIv.isSelected()){
                            // With the agreement box unchecked, the face request is placed in the
                            // FaceDialog confirm callback; with it checked, the request is sent at
                            // once.
                            FaceDialog faceDialog = new FaceDialog(mActivity, new FaceDialog.OnSelectListener() {
                                @Override
                                public void onConfirm() {
                                    // Each request carries a fresh value from
                                    // UuidUtil.get32UUID().
                                    mPresenter.faceRecognition(model.getIdentityNumber(),model.getContactName(), UuidUtil.get32UUID());
                                }
                            });
                        }else {
                            mPresenter.faceRecognition(model.getIdentityNumber(),model.getContactName(), UuidUtil.get32UUID());
                        }

                    }else {
                        // Rejects codes that are empty or shorter than 4 characters: "123" shows
                        // the hint and sends nothing, while "1234" is sent with an empty order
                        // number.
                        String code = et_code.getText().toString();
                        if (TextUtils.isEmpty(code) || code.length() < 4) {
                            showMessage("请正确填写验证码");
                            return;
                        }
                        mPresenter.authCarrierPerson(code,ifFaceRecognition, "");
                    }

                }));

        addDisposable(RxView.clicks(tv_logistics_privacy).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            //人脸协议
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            // Opens the face agreement page bundled in the app assets, with Action 5.
            intent.putExtra("Action",5); //faceAgreement
            intent.putExtra("webUrl","file:///android_asset/faceAgreement.html");
            mActivity.startActivity(intent);
        }));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    public void resetSmsUI() {
        // Acts only if a countdown was ever started. It stops the countdown early and restores the
        // code button to its first label.
        if (!EmptyUtils.isNull(time_disposable)) {
            if (!time_disposable.isDisposed()) {
                time_disposable.dispose();
            }
            tv_code.setClickable(true);
            tv_code.setText("获取验证码");
        }
    }

    @Override
    public void auThSuccess() {
     //认证成功
        MyQualificationsActivity.startActivity(mActivity);
    }

    /**
     * Called with the signed parameters from the presenter. It keeps the model so the success
     * callback can read its order number, and it starts the face check in ACT mode.
     */
    @Override
    public void getfaceRecognitionResult(SignFaceRecognitionModel signFaceRecognitionModel) {
        ///人脸识别
        this.signFaceRecognitionModel=signFaceRecognitionModel;
        FaceVerifyStatus.Mode modeType = FaceVerifyStatus.Mode.ACT;
        String tencentAppId = signFaceRecognitionModel.getTencentAppId();
        String randomStr = signFaceRecognitionModel.getRandomStr();
        String webankUserid = signFaceRecognitionModel.getWebankUserid();
        String version = signFaceRecognitionModel.getVersion();
        String orderNo = signFaceRecognitionModel.getOrderNo();
        String faceAuthSign = signFaceRecognitionModel.getFaceAuthSign();
        String faceId = signFaceRecognitionModel.getFaceId();
        WbFaceUtils.openCloudFaceService(mActivity, modeType, tencentAppId, randomStr, webankUserid, version, orderNo, faceAuthSign, faceId, new WbFaceUtils.OnSelectListener() {
            @Override
            public void onFaceFail(WbFaceVerifyResult result) {
                // A failed check only shows the SDK's error description; no authentication request
                // is sent.
                String desc = result.getError().getDesc();
                showMessage(desc);
            }

            @Override
            public void onFaceSuccess(WbFaceVerifyResult result) {
                showMessage("验证成功！");
                // Second step of the face path: an empty SMS code plus the order number from the
                // signed model.
                mPresenter.authCarrierPerson("",ifFaceRecognition, signFaceRecognitionModel.getOrderNo());
            }
        });
    }



    /**
     * Order: network check, phone check, code request, then the countdown; a failed check returns
     * before any request or timer starts.
     */
    protected void sendVerifyCode() {

        if (!NetUtil.isNetworkAvailable(mActivity)) {

            showMessage(getString(com.dordavex.basemodule.R.string.error_net));
            return;
        }
        if (!checkPhoneNumber(true))
            return;

        mPresenter.getVerifyCode();

        // interval(0, 1s) emits 0, 1, 2... starting immediately. take(61) keeps 0..60 and map
        // turns them into 60..0, so the label runs "已发送60s" down to "已发送0s" over about a minute
        // and then completes. The button is unclickable from subscription onward.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(disposable -> tv_code.setClickable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering with addDisposable ties the timer to the fragment's
                        // disposables; time_disposable is kept so resetSmsUI can stop it early.
                        addDisposable(d);
                        time_disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("onNext" + aLong);
                        // Runs on the main thread because of observeOn, so updating the TextView
                        // here is allowed.
                        tv_code.setText(new StringBuffer().append("已发送").append(aLong).append("s").toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // A normal countdown end re-enables the button with "重新获取", which differs
                        // from the label resetSmsUI restores.
                        if (!EmptyUtils.isNull(time_disposable)) {
                            if (!time_disposable.isDisposed()) {
                                time_disposable.dispose();
                            }
                            tv_code.setClickable(true);
                            tv_code.setText("重新获取");
                        }
                    }
                });


    }

    /**
     * Validates the displayed phone number, which comes from the model. An empty value or one
     * failing phoneNumFormat shows a message and returns false.
     */
    protected boolean checkPhoneNumber(boolean isShowMessage) {
        String phone = tv_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showMessage("手机号不能为空");
            return false;
        }
        if (!VerifyStrFormatUtils.phoneNumFormat(phone)) {
            showMessage("请维护正确的手机号");
            return false;
        }

        return true;
    }


}
