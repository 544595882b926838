/*
 * Read-only view of one carrier qualification record, passed in as a Parcelable through
 * newInstance. initView pulls the model out of the arguments, binds every view and calls
 * refreshUi. refreshUi picks the reject row, resubmit button and status icon from the audit
 * status, then fills the contact text and loads the document images through Glide. Each image's
 * watermark label appears only after a real path has loaded. Tapping an image opens a full
 * preview, and the resubmit button forwards to whatever Callback the host registered.
 */
package com.dordavex.mine.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyQualificationsDetailContract;
import com.dordavex.mine.presenter.MyQualificationsDetailPresenter;

import java.util.ArrayList;

/**
 * 我的资质详情画面
 * <p>允许把需要显示的数据直接传递进来,然后把界面根据个人/企业自动填充完
 */
public class MyQualificationsDetailFragment extends BaseFragment<MyQualificationsDetailPresenter> implements MyQualificationsDetailContract.View {
    private Button mEnsureBt;
    private ImageView mId2Iv;
    private ImageView mRoadLicenseIv;
    /**
     * Set once in initBundle. Read by refreshUi, setNameAndImage and the click listeners when they
     * fire.
     */
    private CompanyCarrierDetailModel mData;
    /**
     * The four watermark labels start in their layout state. setImage makes a label visible only
     * after its image has loaded from a non-empty path.
     */
    private AppCompatTextView mId1WatermarkTv;
    private RelativeLayout mRejectInfoRl;
    private TextView mEnterpriseTv;
    private TextView mPhoneNumberTv;
    private TextView mNameTv;
    private ImageView mId1Iv;
    private TextView mRejectInfoTv;
    private AppCompatTextView mBusinessLicenseWatermarkTv;
    private ImageView mBusinessLicenseIv;
    private Group mEnterpriseG;
    private Group mEnterpriseTvG;
    private TextView mRoleTv;
    private ImageView mMyQualificationsStatusIv;
    /**
     * Registered by the host through setOnClick, fired by the resubmit button and dropped in
     * onDestroy.
     */
    private Callback mCallback;
    private AppCompatTextView mId2WatermarkTv;
    private AppCompatTextView mRoadLicenseWatermarkTv;

    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("请调用MyQualificationsDetailFragment的newInstance方法");
        }
        // containsKey only checks the key, so a host building its own arguments must store the
        // model under "data".
        if (!arguments.containsKey("data")) {
            throw new IllegalArgumentException("请调用MyQualificationsDetailFragment的newInstance方法,或自己传递参数data");
        }
        mData = arguments.getParcelable("data");
    }

    public static MyQualificationsDetailFragment newInstance(CompanyCarrierDetailModel data) {
        Bundle bundle = new Bundle();
        // The model goes into the arguments so the fragment manager can hand it back when it
        // recreates this fragment.
        bundle.putParcelable("data", data);
        MyQualificationsDetailFragment fragment = new MyQualificationsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Statuses 0 and 1 differ only in the status icon. Status 2 also shows the reject reason and
     * the resubmit button. Any other value only shows a toast, so the views keep their layout
     * defaults.
     */
    private void refreshUi() {
        if (mData.getAuditStatus() == 0) {
            ViewUtils.setVisibility(mRejectInfoRl, View.GONE);
            ViewUtils.setVisibility(mEnsureBt, View.GONE);
            setNameAndImage();
            mMyQualificationsStatusIv.setImageResource(R.drawable.ic_my_qualification_to_be_audited);
        } else if (mData.getAuditStatus() == 1) {
            ViewUtils.setVisibility(mRejectInfoRl, View.GONE);
            ViewUtils.setVisibility(mEnsureBt, View.GONE);
            setNameAndImage();
            mMyQualificationsStatusIv.setImageResource(R.drawable.ic_my_qualification_audited);
        } else if (mData.getAuditStatus() == 2) {
            ViewUtils.setVisibility(mRejectInfoRl, View.VISIBLE);
            mRejectInfoTv.setText(mData.getAuditReason());
            setNameAndImage();
            ViewUtils.setVisibility(mEnsureBt, View.VISIBLE);
            mMyQualificationsStatusIv.setImageResource(R.drawable.ic_my_qualification_rejected);
        } else {
            ToastUtils.showToast("未知资质状态，请退出重试！");
        }
    }

    /**
     * A null or empty path loads the "no picture" drawable instead of a URL. The placeholder shows
     * while loading and the error drawable on failure.
     */
    private void setImage(String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);
        Glide.with(QiyaApp.getInstance().getApplicationContext())
                .asBitmap()
                .load(TextUtils.isEmpty(path) ? R.drawable.ic_rectangle_picture_no : path)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The "no picture" drawable also ends here, so the path check keeps the
                        // watermark hidden for it. The target is found by comparing the view's
                        // identity with the four image fields.
                        if (!TextUtils.isEmpty(path)) {
                            if (imageView == mBusinessLicenseIv) {
                                ViewUtils.setVisibility(mBusinessLicenseWatermarkTv, View.VISIBLE);
                            } else if (imageView == mRoadLicenseIv) {
                                ViewUtils.setVisibility(mRoadLicenseWatermarkTv, View.VISIBLE);
                            } else if (imageView == mId1Iv) {
                                ViewUtils.setVisibility(mId1WatermarkTv, View.VISIBLE);
                            } else if (imageView == mId2Iv) {
                                ViewUtils.setVisibility(mId2WatermarkTv, View.VISIBLE);
                            }
                        }
                        // Returning false lets Glide put the bitmap into imageView as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    private void setNameAndImage() {
        mPhoneNumberTv.setText(mData.getContactPhone());
        mNameTv.setText(mData.getContactName());
        String type;
        // Type 1 fills the company name and loads the two certificate images. Any other value
        // hides both enterprise groups and leaves those two images unloaded.
        if (mData.getType() == 1) {
            type = "企业";
            mEnterpriseTv.setText(mData.getCompanyName());

            setImage(mData.getFileTargetPathTradingCertificateImage(), mBusinessLicenseIv);
            setImage(mData.getFileTargetPathRoadTransportCertificateImage(), mRoadLicenseIv);
        } else {
            type = "个人";
            ViewUtils.setVisibility(mEnterpriseTvG, View.GONE);
            ViewUtils.setVisibility(mEnterpriseG, View.GONE);
        }
        mRoleTv.setText(type);
        // Both identity images load for either type.
        setImage(mData.getFileTargetPathIdentityFaceFile(), mId1Iv);
        setImage(mData.getFileTargetPathIdentityNationalFile(), mId2Iv);
    }

    /**
     * 显示图片
     *
     * @param path 图片地址
     */
    private void showImage(String path) {
        // Wraps the single path in a one-item list opened at index 0, with the watermark layout
        // laid over the preview. An empty path is passed through unchanged.
        ArrayList<ImageBean> images = new ArrayList<>();
        ImageBean imageBean = new ImageBean("");
        imageBean.setNetPath(path);
        images.add(imageBean);
        PhotoPreview.builder()
                .setPhotos(images)
                .setCurrentItem(0)
                .setWaterMarkLayoutRes(R.layout.minemodule_watermark_hint)
                .start(getActivity());
    }

    @Override
    protected void initEvent() {
        // The listeners read mData when tapped, not when registered.
        super.initEvent();
        //营业执照
        mBusinessLicenseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(mData.getFileTargetPathTradingCertificateImage());
            }
        });
        //道路运输许可证
        mRoadLicenseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(mData.getFileTargetPathRoadTransportCertificateImage());
            }
        });
        //身份证正面
        mId1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(mData.getFileTargetPathIdentityFaceFile());
            }
        });
        //身份证反面
        mId2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(mData.getFileTargetPathIdentityNationalFile());
            }
        });
        //重新提交资质
        mEnsureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, the button does nothing.
                if (mCallback != null) {
                    mCallback.onClick();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host's closure so this fragment no longer holds it after destruction.
        if (mCallback != null) {
            mCallback = null;
        }
    }

    /**
     * Passing null turns off the resubmit action, which the host does after switching away.
     */
    public void setOnClick(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected int getContentView() {
        return R.layout.mimemodule_fragment_my_qualification_detail;
    }

    @Override
    protected void initView(View root) {
        // Must run first, because refreshUi at the end reads mData.
        initBundle();
        mPresenter = new MyQualificationsDetailPresenter(this);
        //视图
        mRejectInfoRl = root.findViewById(R.id.reject_info_rl);
        mRejectInfoTv = root.findViewById(R.id.reject_info_tv);
        mMyQualificationsStatusIv = root.findViewById(R.id.my_qualifications_status_iv);
        mPhoneNumberTv = root.findViewById(R.id.phone_number_tv);
        mRoleTv = root.findViewById(R.id.role_tv);
        mEnterpriseTvG = root.findViewById(R.id.enterprise_tv_g);
        mEnterpriseTv = root.findViewById(R.id.enterprise_tv);
        mNameTv = root.findViewById(R.id.name_tv);
        mEnterpriseG = root.findViewById(R.id.enterprise_g);
        mBusinessLicenseIv = root.findViewById(R.id.business_license_iv);
        mBusinessLicenseWatermarkTv = root.findViewById(R.id.business_license_watermark_tv);
        mRoadLicenseIv = root.findViewById(R.id.road_license_iv);
        mRoadLicenseWatermarkTv = root.findViewById(R.id.road_license_watermark_tv);
        mId1Iv = root.findViewById(R.id.id_1_iv);
        mId1WatermarkTv = root.findViewById(R.id.id_1_watermark_tv);
        mId2Iv = root.findViewById(R.id.id_2_iv);
        mId2WatermarkTv = root.findViewById(R.id.id_2_watermark_tv);
        mEnsureBt = root.findViewById(R.id.ensure_bt);


        // Runs only after every findViewById, since it writes to all of these views.
        refreshUi();
    }

    /**
     * Single hook fired when the resubmit button is tapped.
     */
    public interface Callback {
        void onClick();
    }
}
