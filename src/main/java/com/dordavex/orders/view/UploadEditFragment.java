/*
 * A screen where the user fills in goods amounts and attaches up to two photos for an order, then
 * sends them through UploadPresenter. initView reads the id and order type from the arguments,
 * binds the views, builds both lists and asks the presenter to load the order. The presenter
 * answers through refreshYOrderDetail, which picks the title, button text and visible sections
 * from the order's status string and refills the goods list. Amount edits are written straight
 * into the goods objects in mGoodsList. The image list keeps the type-1 add placeholder at index 0
 * while there is room for another photo, and the confirm button hands these shared lists and the
 * loaded detail to clickEnsure.
 */
package com.dordavex.orders.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.maxnumberet.MaxEditTextView;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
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
import com.dordavex.orders.contract.UploadContract;
import com.dordavex.orders.model.OrderDetailModel;
import com.dordavex.orders.presenter.UploadPresenter;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the View of UploadContract, so the presenter calls back into refreshYOrderDetail after
 * netOrderDetail.
 */
public class UploadEditFragment extends BaseFragment<UploadPresenter> implements UploadContract.View {

    /**
     * Order id from the arguments, or an empty string when none was passed; sent to
     * netOrderDetail.
     */
    private String mId;

    private OrderTypeEnum mOrderTypeEnum;

    private CustomToolbar mCustomToolbar;

    private LinearLayout mAllLl, mInfoLl;

    private TextView mInfoTv;

    private LinearLayout ll_title_content;

    private TextView mOutboundOrderTv, tv_star;

    private RecyclerView mGoodsRv;
    /**
     * Goods whose amounts are filled in on pick-up or unload
     */
    private List<CarrierOrderDetailGoodsInfo> mGoodsList = new ArrayList<>();
    /**
     * Binds each goods row to an object in mGoodsList and writes edited amounts back into that
     * same object.
     */
    private CommonAdapter<CarrierOrderDetailGoodsInfo> mGoodsAdapter;

    private RecyclerView mOutboundOrderRv;

    private PhotoPickerAdapter mPhotoPickerAdapter;
    /**
     * Placeholder item (type 1) that opens the photo picker
     */
    private ImageBean mImageAddItem = new ImageBean(1);
    /**
     * Backing list of the photo adapter, also handed whole to the picker, the preview and
     * clickEnsure, so every change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<ImageBean> mImageList = new ArrayList<>();

    /**
     * Latest detail from the presenter, null until loaded; the phone icon checks it and goods rows
     * read the unit from it.
     */
    private OrderDetailModel mYOrderDetail;

    private Button mConfirmBt;


    /**
     * Runs first in initView, so mId and mOrderTypeEnum are set before the detail request; it
     * throws IllegalArgumentException when the fragment was created without arguments.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("UploadEditFragment\u672a\u4f20\u9012\u53c2\u6570\uff0c\u8bf7\u53c2\u8003newInstance\u65b9\u6cd5\uff01");
        }
        mId = bundle.getString("id", "");
        // A missing order type falls back to OrderTypeEnum.Y.
        mOrderTypeEnum = OrderTypeEnum.valueOfEnum(bundle.getInt("orderType", OrderTypeEnum.Y.getType()));
    }

    private void initGoodsRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mGoodsRv.setLayoutManager(linearLayoutManager);
        mGoodsAdapter = new CommonAdapter<CarrierOrderDetailGoodsInfo>(mActivity, R.layout.ordersmodule_item_writer_goods_info, mGoodsList) {
            @Override
            public void convert(CustomViewHolder holder, CarrierOrderDetailGoodsInfo model, int position) {
                TextView name = holder.getView(R.id.good_name_tv);
                MaxEditTextView maxEditTextView = holder.getView(R.id.num_et);
                TextView etUnit = holder.getView(R.id.good_unit_tv);
                name.setText(model.getGoodsName());
                // Rows are only bound once mGoodsList has items, and refreshYOrderDetail fills it
                // only after storing a non-null detail, so mYOrderDetail is set here.
                etUnit.setText(UnitUtils.getGoodUnit(mYOrderDetail.getGoodsUnit(), false));
                // The unit's decimal count decides both the display pattern and the keyboard: zero
                // gives "#" with digits only, anything else gives "###.###" with a decimal point
                // allowed.
                if (UnitUtils.getNumberDot(mYOrderDetail.getGoodsUnit(), false) == 0) {
                    // whole-number unit
                    maxEditTextView.setText(CommonUtils.getRuleDecimalFormat(mPresenter.getStringNum(model.getAmount()), "#"));
                    maxEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // The callback stores the typed text as the amount, and an emptied field
                    // becomes "0", so clickEnsure never sees an empty amount.
                    maxEditTextView.setModule(0, 9999999999D, str -> {
                        if (str.isEmpty()) {
                            model.setAmount("0");
                        } else {
                            model.setAmount(str);
                        }
                    });
                } else {
                    // unit with up to three decimals
                    maxEditTextView.setText(CommonUtils.getRuleDecimalFormat(mPresenter.getStringNum(model.getAmount()), "###.###"));
                    maxEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    maxEditTextView.setModule(3, 9999999.999D, (str -> {
                        if (str.isEmpty()) {
                            model.setAmount("0");
                        } else {
                            model.setAmount(str);
                        }
                    }));
                }
                // Any editor action only hides the keyboard, and returning true marks the action
                // as handled.
                maxEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        CommonUtils.closeKeyboard((AppCompatActivity) mContext, maxEditTextView);
                        return true;
                    }
                });
            }
        };
        mGoodsRv.setAdapter(mGoodsAdapter);
    }

    private void initImagesRv() {
        // Starts from a single add placeholder, so a fresh screen shows just the add tile.
        mImageList.clear();
        mImageList.add(mImageAddItem);
        // Three columns with 18 spacing both ways between tiles.
        mOutboundOrderRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mOutboundOrderRv.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        mPhotoPickerAdapter = new PhotoPickerAdapter(mActivity, mImageList, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void deleteClick(int position) {
                // Deleting a photo can leave the placeholder missing; for example, [A, B] minus A
                // gives [B], index 0 is not type 1, so the list becomes [add, B].
                mImageList.remove(position);
                if (mImageList.get(0).getType() != 1) {
                    mImageList.add(0, mImageAddItem);
                }
                mPhotoPickerAdapter.notifyDataSetChanged();
            }

            @Override
            public void itemClick(int position) {
                // Tapping the placeholder opens the picker with a limit of 2, the camera on, and
                // the current list as the selection; the result comes back in onActivityResult.
                if (mImageList.get(position).getType() == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(mImageList)
                            .start(UploadEditFragment.this);
                } else {
                    // When the placeholder sits at index 0, the tapped position is one ahead of
                    // the photo index; with [add, A], tapping A at position 1 previews index 0.
                    boolean isAdd = false;
                    if (mImageList.get(0).getType() == 1) {
                        isAdd = true;
                    }
                    // the add placeholder at index 0 is not a photo
                    PhotoPreview.builder()
                            .setPhotos(mImageList)
                            .setCurrentItem(isAdd ? position - 1 : position)
                            .start(UploadEditFragment.this);
                }
            }
        });
        mOutboundOrderRv.setAdapter(mPhotoPickerAdapter);
    }

    private void initRv() {
        initGoodsRv();
        initImagesRv();
    }

    /**
     * The id is stored as an empty string when null; orderTypeEnum is dereferenced here and must
     * not be null.
     */
    public static UploadEditFragment newInstance(String id, OrderTypeEnum orderTypeEnum) {
        Bundle args = new Bundle();
        args.putString("id", id == null ? "" : id);
        args.putInt("orderType", orderTypeEnum.getType());
        UploadEditFragment fragment = new UploadEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // The right icon dials the order's dispatch number once a detail has loaded, and the left
        // icon acts as back.
        mCustomToolbar = toolbar
                .setLeftIconVisible(true)
                .setRightIconVisible(true)
                .setRightIcon(R.drawable.common_icon_custom_service_white);
        mCustomToolbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYOrderDetail != null && mActivity != null) {
                    CommonUtils.callPhone(mActivity, mYOrderDetail.getDispatchMobile());
                }
            }
        });
        mCustomToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the live image list together with the placeholder, the edited goods list
                // and the loaded detail; the last argument is always null from this screen.
                mPresenter.clickEnsure(mImageList, mImageAddItem, mGoodsList, mYOrderDetail, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; any other request or a cancel leaves the
        // list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            List<ImageBean> listImg = null;
            if (data != null) {
                // The picker returns its selection as parcelable ImageBean items under this key.
                listImg = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            }
            // The whole list is rebuilt from the result; one photo gives [add, P1], two give [P1,
            // P2], and no data gives just [add].
            mImageList.clear();
            // keep the add placeholder while fewer than two photos are selected
            if (listImg == null || listImg.size() < 2) {
                mImageList.add(mImageAddItem);
            }
            if (listImg != null) {
                mImageList.addAll(listImg);
            }
            mPhotoPickerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void refreshYOrderDetail(OrderDetailModel mYOrderDetail) {
        // The field is stored before the null check, so a null result also clears the detail that
        // the phone icon and the rows use.
        this.mYOrderDetail = mYOrderDetail;
        if (mYOrderDetail == null) {
            return;
        }
        ViewEKt.setNewVisibility(mAllLl, View.VISIBLE);

        String status = this.mYOrderDetail.getStatus();
        // Statuses 20000 and 40000 show the goods list and the title row and differ only in the
        // star and the bill text; 10000 and 30000 show the info row with different text; any other
        // status only sets the title.
        switch (status) {
            case "10000":
            {
                mCustomToolbar.setTitle("\u4e0a\u4f20\u51ed\u8bc1");
                mConfirmBt.setText("\u786e\u5b9a");

                ViewEKt.setNewVisibility(mInfoLl, View.VISIBLE);
                mInfoTv.setText("\u8bf7\u4e0a\u4f20\u5230\u8fbe\u63d0\u8d27\u5730\u51ed\u8bc1");
                break;
            }
            case "20000":
            {
                ViewEKt.setNewVisibility(mGoodsRv, View.VISIBLE);
                mCustomToolbar.setTitle("\u624b\u52a8\u63d0\u8d27");
                mConfirmBt.setText("\u786e\u8ba4\u63d0\u8d27");

                ViewEKt.setNewVisibility(ll_title_content, View.VISIBLE);
                ViewEKt.setNewVisibility(tv_star, View.GONE);
                mOutboundOrderTv.setText(R.string.ordersmodule_bill_load);


                ViewEKt.setNewVisibility(mInfoLl, View.GONE);
                break;
            }
            case "30000":
            {
                mCustomToolbar.setTitle("\u4e0a\u4f20\u51ed\u8bc1");
                mConfirmBt.setText("\u786e\u5b9a");

                ViewEKt.setNewVisibility(mInfoLl, View.VISIBLE);
                mInfoTv.setText("\u8bf7\u4e0a\u4f20\u5230\u8fbe\u5378\u8d27\u5730\u51ed\u8bc1");
                break;
            }
            case "40000":
            {
                ViewEKt.setNewVisibility(mGoodsRv, View.VISIBLE);
                mCustomToolbar.setTitle("\u586b\u5199\u5378\u8d27\u4fe1\u606f");
                mConfirmBt.setText("\u786e\u8ba4\u5378\u8d27");

                ViewEKt.setNewVisibility(ll_title_content, View.VISIBLE);
                ViewEKt.setNewVisibility(tv_star, View.VISIBLE);
                mOutboundOrderTv.setText(R.string.ordersmodule_bill_unload);


                ViewEKt.setNewVisibility(mInfoLl, View.GONE);
                break;
            }
            default: {
                mCustomToolbar.setTitle("\u4e0a\u4f20\u51ed\u8bc1");
                break;
            }

        }
        // only statuses 20000 and 40000 show the goods amounts
        mGoodsList.clear();
        // The list is cleared for every status, so goods from an earlier detail never remain when
        // the new status hides them.
        if ("20000".equals(status)
                || "40000".equals(status)) {


            if (mYOrderDetail != null &&
                    mYOrderDetail.getCarrierOrderDetailGoodsInfo() != null &&
                    !mYOrderDetail.getCarrierOrderDetailGoodsInfo().isEmpty()) {
                mGoodsList.addAll(mYOrderDetail.getCarrierOrderDetailGoodsInfo());
            }

        }
        // Needed after every refresh, because the adapter holds mGoodsList itself and is not told
        // about clear or addAll.
        mGoodsAdapter.notifyDataSetChanged();


    }

    @Override
    public void refreshFOrderDetail(FScanCodePickUpGoodsDetailModel mFOrderDetail) {

    }

    @Override
    protected void initView(View parentView) {
        // The order matters: arguments are read first, the views are bound and the adapters built
        // before the presenter exists, so any detail it delivers can safely notify them.
        initBundle();
        mAllLl = parentView.findViewById(R.id.all_ll);
        mInfoLl = parentView.findViewById(R.id.info_ll);
        mInfoTv = parentView.findViewById(R.id.info_tv);
        mGoodsRv = parentView.findViewById(R.id.goods_rv);
        ll_title_content = parentView.findViewById(R.id.ll_title_content);
        tv_star = parentView.findViewById(R.id.tv_star);
        mOutboundOrderTv = parentView.findViewById(R.id.outbound_order_tv);
        mOutboundOrderRv = parentView.findViewById(R.id.outbound_order_rv);
        mConfirmBt = parentView.findViewById(R.id.confirm_bt);
        initRv();
        mPresenter = new UploadPresenter(this);
        // Starts loading the order; its result arrives later through refreshYOrderDetail.
        mPresenter.netOrderDetail(this.mId, this.mOrderTypeEnum);
    }

    @Override
    protected int getLayoutId() {
        // The layout inflated by BaseFragment, which must contain every view id looked up in
        // initView.
        return R.layout.om_f_upload_edit;
    }
}
