/*
 * Shows a scanned pickup order's details and collects photos to upload before confirming. The
 * arguments built by newInstance are read back in initView, which then asks a new UploadPresenter
 * for the order detail. The presenter answers through refreshYOrderDetail or refreshFOrderDetail;
 * each stores its model, fills the text views and loads the goods list, which starts folded to
 * four rows. Picked photos live in mImageList, kept in step by the picker callbacks and
 * onActivityResult, and the confirm button passes them with the goods and detail models back to
 * the presenter.
 */
package com.dordavex.orders.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.PhotoPickerAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.model.FScanCodePickUpGoodsDetailModel;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.orders.R;
import com.dordavex.orders.adapter.UploadEditNoAdapter;
import com.dordavex.orders.contract.UploadContract;
import com.dordavex.orders.model.OrderDetailModel;
import com.dordavex.orders.presenter.UploadPresenter;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UploadEditNoFragment extends BaseFragment<UploadPresenter> implements UploadContract.View {
    private CustomToolbar mCustomToolbar;
    /**
     * Made visible once either order detail arrives.
     */
    private RelativeLayout mAllLl;
    private TextView mTrackingNumberTv;
    private TextView mStartAddressTv;
    private TextView mEndAddressTv;
    private TextView mCardNumberTv;
    private TextView mDriverStrTv;
    private TextView mDriverTv;
    private RecyclerView mGoodsRv;
    private LinearLayout mMoreGoodsLl;
    private RecyclerView mOutboundOrderRv;
    private TextView mCancelTv;
    private TextView mEnsureTv;

    private OrderTypeEnum mOrderTypeEnum;

    private String mId;

    private UploadEditNoAdapter mGoodsAdapter;

    /**
     * Whichever refresh method runs fills its own field; the other stays null, and both are passed
     * on confirm.
     */
    private OrderDetailModel mYOrderDetail = null;
    private FScanCodePickUpGoodsDetailModel mFOrderDetail = null;

    /**
     * Every goods row of the loaded order; mShowGoodsList holds the part currently listed, either
     * the first four or all of them.
     */
    private List<CarrierOrderDetailGoodsInfo> mAllGoodsList = new ArrayList<>();
    private List<CarrierOrderDetailGoodsInfo> mShowGoodsList = new ArrayList<>();

    /**
     * The image whose type is 1, the value the photo callbacks test to tell this add tile from
     * picked photos; it is kept in the first slot when present.
     */
    private ImageBean mImageAddItem = new ImageBean(1);

    private ArrayList<ImageBean> mImageList = new ArrayList<>();

    private PhotoPickerAdapter mPhotoPickerAdapter;

    /**
     * The keys "id" and "orderType" must match those read in initBundle; the order type is stored
     * as its int and mapped back with OrderTypeEnum.valueOfEnum.
     */
    public static UploadEditNoFragment newInstance(String id, OrderTypeEnum orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("orderType", orderType.getType());
        UploadEditNoFragment fragment = new UploadEditNoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.om_f_upload_edit_no;
    }


    @Override
    protected void initView(View view) {
        // Must run first so that mId and mOrderTypeEnum are set before the detail request below.
        initBundle();
        mAllLl = (RelativeLayout) view.findViewById(R.id.all_ll);
        mTrackingNumberTv = (TextView) view.findViewById(R.id.tracking_number_tv);
        mStartAddressTv = (TextView) view.findViewById(R.id.start_address_tv);
        mEndAddressTv = (TextView) view.findViewById(R.id.end_address_tv);
        mCardNumberTv = (TextView) view.findViewById(R.id.card_number_tv);
        mDriverStrTv = (TextView) view.findViewById(R.id.driver_str_tv);
        mDriverTv = (TextView) view.findViewById(R.id.driver_tv);
        mGoodsRv = (RecyclerView) view.findViewById(R.id.goods_rv);
        mMoreGoodsLl = (LinearLayout) view.findViewById(R.id.more_goods_ll);
        mOutboundOrderRv = (RecyclerView) view.findViewById(R.id.outbound_order_rv);
        mCancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        mEnsureTv = (TextView) view.findViewById(R.id.ensure_tv);

        // The adapters are built before the request, since the refresh callbacks call
        // mGoodsAdapter.
        initRv();

        mPresenter = new UploadPresenter(this);
        ((UploadPresenter) mPresenter).netOrderDetail(mId, mOrderTypeEnum);
    }

    private void initRv() {
        initGoodsRv();
        initImagesRv();
    }

    private void initImagesRv() {
        // Starts the grid with only the add tile, three columns wide.
        mImageList.clear();
        mImageList.add(mImageAddItem);
        mOutboundOrderRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mOutboundOrderRv.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        mPhotoPickerAdapter = new PhotoPickerAdapter(mActivity, mImageList, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void deleteClick(int position) {
                // After a removal the add tile is put back at the front if it is not already
                // there, so deleting one photo from a full set brings the tile back.
                mImageList.remove(position);
                if (mImageList.get(0).getType() != 1) {
                    mImageList.add(0, mImageAddItem);
                }
                mPhotoPickerAdapter.notifyDataSetChanged();
            }

            @Override
            public void itemClick(int position) {
                // Tapping the add tile opens the picker with the current list as the selection,
                // capped at AppConstants.getMaxPictureCount().
                if (mImageList.get(position).getType() == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(AppConstants.getMaxPictureCount())
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(mImageList)
                            .start(UploadEditNoFragment.this);
                } else {
                    // the add item, when present, occupies the first slot
                    boolean has = mImageList.get(0).getType() == 1;
                    // The preview index is shifted by one when the add tile holds slot 0; for
                    // example, tapping position 2 with the tile present opens photo 1.
                    PhotoPreview.builder()
                            .setPhotos(mImageList)
                            .setCurrentItem(has ? position - 1 : position)
                            .start(UploadEditNoFragment.this);
                }
            }
        });

        mOutboundOrderRv.setAdapter(mPhotoPickerAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMethod();
            }
        });
        mMoreGoodsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShowGoodsList(false);
            }
        });
        mEnsureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole goods list, not just the folded part, and the add tile so the
                // presenter can tell it apart from real photos.
                if (mPresenter != null)
                    ((UploadPresenter) mPresenter).clickEnsure(mImageList, mImageAddItem, mAllGoodsList, mYOrderDetail, mFOrderDetail);
            }
        });
    }

    private void cancelMethod() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * When fold is true and there are more than four goods, only the first four are listed and the
     * "more" row is shown; otherwise all are listed and the row is hidden. For example, six goods
     * folded show four, and tapping "more" shows all six, while exactly four goods never show the
     * row.
     */
    private void changeShowGoodsList(boolean fold) {
        // mShowGoodsList is the list handed to the goods adapter, so it is refilled here and the
        // adapter notified, not replaced.
        mShowGoodsList.clear();
        if (fold && mAllGoodsList.size() > 4) {
            for (int i = 0; i < 4; i++) {
                mShowGoodsList.add(mAllGoodsList.get(i));
            }
            ViewEKt.setNewVisibility(mMoreGoodsLl, View.VISIBLE);
        } else {
            mShowGoodsList.addAll(mAllGoodsList);
            ViewEKt.setNewVisibility(mMoreGoodsLl, View.GONE);
        }
        mGoodsAdapter.notifyDataSetChanged();
    }

    private void initGoodsRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mGoodsRv.setLayoutManager(linearLayoutManager);
        mGoodsAdapter = new UploadEditNoAdapter(mShowGoodsList);
        mGoodsRv.setAdapter(mGoodsAdapter);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("UploadEditNoFragment未传递参数，请参考newInstance方法！");
        }
        // A missing id falls back to an empty string and a missing type to OrderTypeEnum.Y.
        mId = bundle.getString("id", "");
        mOrderTypeEnum = OrderTypeEnum.valueOfEnum(bundle.getInt("orderType", OrderTypeEnum.Y.getType()));
    }


    @Override
    public void configToolbar(CustomToolbar customToolbar) {
        mCustomToolbar = customToolbar.setLeftIconVisible(true)
                .setRightIconVisible(true)
                .setRightIcon(R.drawable.common_icon_custom_service_white);
        mCustomToolbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Y detail carries a dispatch number, so in the other mode, or before the
                // detail loads, tapping the icon does nothing.
                if (mYOrderDetail != null && mActivity != null) {
                    CommonUtils.callPhone(mActivity, mYOrderDetail.getDispatchMobile());
                }
            }
        });
        mCustomToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMethod();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the whole list with the picker's result and does not merge it.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            ArrayList<ImageBean> result = null;
            if (data != null) {
                result = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            }
            mImageList.clear();
            // The add tile is kept only while fewer than the maximum photos are chosen; if the
            // maximum were 9, picking 9 drops the tile and picking 8 keeps it at the front.
            if ((result == null) || result.size() < AppConstants.getMaxPictureCount()) {
                mImageList.add(mImageAddItem);
            }
            if (result != null) {
                mImageList.addAll(result);
            }
            mPhotoPickerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshYOrderDetail(OrderDetailModel orderDetail) {
        // The field is set before refreshTextUiContent because that method reads it; a null detail
        // is stored but leaves the screen untouched.
        this.mYOrderDetail = orderDetail;
        if (orderDetail == null) {
            return;
        }
        ViewEKt.setNewVisibility(mAllLl, View.VISIBLE);
        refreshTextUiContent(true);
        // The unit string is set before the list is refilled, so rows bound by the notify below
        // already use it.
        mGoodsAdapter.setUnitStr(UnitUtils.getGoodUnit(orderDetail.getGoodsUnit(), false));
        mAllGoodsList.clear();
        mAllGoodsList.addAll(orderDetail.getCarrierOrderDetailGoodsInfo());
        changeShowGoodsList(true);
    }

    @Override
    public void refreshFOrderDetail(FScanCodePickUpGoodsDetailModel orderDetail) {
        // Stored first for the same reason as in refreshYOrderDetail.
        this.mFOrderDetail = orderDetail;
        ViewEKt.setNewVisibility(mAllLl, View.VISIBLE);
        refreshTextUiContent(false);
        mGoodsAdapter.setUnitStr(UnitUtils.getGoodUnit(orderDetail.getGoodsUnit(), false));
        mAllGoodsList.clear();
        mAllGoodsList.addAll(orderDetail.getGoodsList());
        changeShowGoodsList(true);
    }

    /**
     * isY chooses which stored model is read, so the matching field must already be set. It also
     * relies on mCustomToolbar having been assigned in configToolbar.
     */
    private void refreshTextUiContent(boolean isY) {
        mCustomToolbar.setTitle("扫码提货");
        String code;
        String loadAddress;
        String unLoadAddress;
        String vehicleNo;
        if (isY) {
            code = mYOrderDetail.getCarrierOrderCode();
            // Addresses read as the city in 【】 followed by area and detail with no separator, for
            // example a city A, area B and detail C give 【A】BC.
            loadAddress = "【" + mYOrderDetail.getLoadCityName() + "】" + mYOrderDetail.getLoadAreaName()
                    + mYOrderDetail.getLoadDetailAddress();
            unLoadAddress = "【" + mYOrderDetail.getUnloadCityName() + "】" + mYOrderDetail.getUnloadAreaName()
                    + mYOrderDetail.getUnloadDetailAddress();
            vehicleNo = mYOrderDetail.getVehicleNo();
            String driver = mYOrderDetail.getDriverName() + "-" + mYOrderDetail.getDriverMobile();
            mDriverTv.setText(driver);
        } else {
            // The F model uses its external carrier order code as the tracking number.
            code = mFOrderDetail.getExternalCarrierOrderCode();
            loadAddress = "【" + mFOrderDetail.getLoadCityName() + "】" + mFOrderDetail.getLoadAreaName()
                    + mFOrderDetail.getLoadDetailAddress();
            unLoadAddress = "【" + mFOrderDetail.getUnloadCityName() + "】" + mFOrderDetail.getUnloadAreaName()
                    + mFOrderDetail.getUnloadDetailAddress();
            vehicleNo = mFOrderDetail.getVehicleNo();
            // The F model has no driver fields, so both the driver label and its value are hidden.
            ViewEKt.setNewVisibility(mDriverStrTv, View.GONE);
            ViewEKt.setNewVisibility(mDriverTv, View.GONE);
        }
        mTrackingNumberTv.setText(code);
        mStartAddressTv.setText(loadAddress);
        mEndAddressTv.setText(unLoadAddress);
        mCardNumberTv.setText(vehicleNo);
    }
}
