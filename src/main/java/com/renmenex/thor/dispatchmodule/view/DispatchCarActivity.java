/*
 * A screen for dispatching a vehicle and driver to the items named by the "ids" extra. It reads
 * its launch extras while the toolbar is set up, then binds its views, creates the presenter and
 * subscribes to the RxBus in initView. It wires clicks, the price field and the list in initEvent,
 * and asks the presenter for data in initData. The two text fields open a DFSearch dialog, and its
 * choice comes back as a SearchResultMsg on the bus, which fills the vehicle and driver models.
 * refreshItem fills the list that the adapter shares, picks the goods unit and resets the price
 * type. The confirm button hands the chosen models, the price type, the raw price text and the
 * item list to the presenter's ensure.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.adapter.DispatchCarListAdapter;
import com.renmenex.thor.dispatchmodule.contract.DispatchCarContract;
import com.renmenex.thor.dispatchmodule.presenter.DispatchCarPresenter;
import com.renmenex.thor.maxnumberet.MaxEditTextView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.SearchTypeEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SearchResultMsg;
import com.dordavex.basemodule.model.DispatchCatItemModel;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.model.SearchRequestParameterModel;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.NumberUtils;
import com.dordavex.basemodule.utils.UnitUtils;
import com.dordavex.basemodule.view.search.DFSearch;
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class DispatchCarActivity extends BaseActivity<DispatchCarPresenter> implements DispatchCarContract.View {
    private TextView mCarNumberTv;//车牌号
    private TextView mNameAndPhoneTv;//姓名电话

    /**
     * Each of the two price options is a clickable row with its own radio image;
     * refreshDriverPriceStyle keeps exactly one of them checked.
     */
    private LinearLayout mDanPriceLl;
    private ImageView mDanPriceIv;
    private LinearLayout mYiPriceLl;
    private ImageView mYiPriceIv;

    /**
     * The price text is read only when confirm is tapped and goes to the presenter as a raw
     * string.
     */
    private MaxEditTextView mPriceEt;
    /**
     * Shows the unit after the price: "元" for YI_PRICE, or the first item's goods unit for
     * DAN_PRICE.
     */
    private TextView mUnitTv;

    private RecyclerView mRv;

    private TextView mAllNumberTv;
    /**
     * Used in the summary line. It keeps this default until refreshItem reads the unit of the
     * first loaded item.
     */
    private String mGoodUnit = "吨";

    private TextView mEnsureTv;

    /**
     * Source-retention IntDef, so lint restricts price-type arguments to YI_PRICE and DAN_PRICE
     * without any runtime cost.
     */
    @IntDef({YI_PRICE, DAN_PRICE})
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface DriverPriceType {
    }

    /**
     * Starts as YI_PRICE, and refreshItem sets it back to YI_PRICE on every load, so the user's
     * earlier choice does not survive a reload.
     */
    private int mSelectDriverPriceType = YI_PRICE;

    private static final int YI_PRICE = 2;
    private static final int DAN_PRICE = 1;

    /**
     * This same list instance is given to the adapter in initRv. refreshItem changes it in place
     * with clear and addAll rather than replacing it, so the adapter keeps showing the current
     * items.
     */
    List<DispatchCatItemModel> dispatchItems = new ArrayList<>();
    private DispatchCarListAdapter mAdapter;

    /**
     * Set by a vehicle-number search result. It may stay null, and it is passed to the presenter
     * as it is.
     */
    private SearchDriverAndVehicleModel mSearchDriverAndVehicleModel = null;
    /**
     * Set by a name-and-phone search. It is reset to null when a new vehicle is chosen or when the
     * search returns a driver with no name.
     */
    private DriverByNameAndPhoneModel mDriverByNameAndPhoneModel = null;

    /**
     * Launch types. CAR is also the fallback when the "type" extra is missing.
     */
    public static final int CAR = 1;
    public static final int CARPOOLING = 2;

    @IntDef({CAR, CARPOOLING})
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Type {
    }

    @Type
    private int mType;
    /**
     * Forwarded unchanged to the presenter to load the items. It is null if the launching Intent
     * had no "ids" extra.
     */
    private String mIds;
    /**
     * Used as the carrier filter in the driver name-and-phone search request.
     */
    private String mCompanyCarrierIdStr;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // Reads the extras before the title is chosen, because the title depends on mType. This is
        // also the only place mIds is set before initData uses it.
        initBundle();
        String titleStr = mType == CAR ? "调度车辆" : "拼车调度";
        toolbar.setLeftIconVisible(true).setTitle(titleStr).setLeftIconVisible(true).setRightIconVisible(true).
                setRightIcon(R.drawable.common_icon_custom_service_white);
        toolbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar icon dials the service number from AppConstants.
                CommonUtils.callPhone(DispatchCarActivity.this, AppConstants.getServicePhone());
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dm_a_dispatch_car;
    }

    @Override
    protected void initData() {
        super.initData();
        // mPresenter must already exist here; initView creates it. The loaded list reaches the
        // screen through refreshItem.
        mPresenter.netDispatchCarDate(mIds);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst ignores further taps for one second after a tap, so a quick double tap
        // opens the search dialog only once.
        addDisposable(RxView.clicks(mCarNumberTv).
                throttleFirst(1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Pre-fills the search with the vehicle number already chosen. The search
                        // text is empty when no vehicle has been chosen.
                        String vehicleNo = "";
                        if (mSearchDriverAndVehicleModel != null && !TextUtils.isEmpty((mSearchDriverAndVehicleModel.getVehicleNo()))) {
                            vehicleNo = mSearchDriverAndVehicleModel.getVehicleNo();
                        }
                        gotoDispatchCarSearchDF(true, SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE,
                                new SearchRequestParameterModel("", vehicleNo, 0), KeyboardTypeEnum.CAR_NUMBER_PROVINCE);
                    }
                }));

        addDisposable(RxView.clicks(mNameAndPhoneTv).
                throttleFirst(1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        String searchContent = "";
                        // Picks the search pre-fill in order: the separately chosen driver's
                        // phone, then the phone of the driver attached to the vehicle, but only
                        // when no separate driver is set. Otherwise it is empty. For example, if a
                        // vehicle with a driver phone was chosen and then a driver with no phone
                        // was chosen, the text stays empty.
                        if (mDriverByNameAndPhoneModel != null && !TextUtils.isEmpty(mDriverByNameAndPhoneModel.getDriverPhone())) {
                            searchContent = mDriverByNameAndPhoneModel.getDriverPhone();
                        } else if (mDriverByNameAndPhoneModel == null && mSearchDriverAndVehicleModel != null && !TextUtils.isEmpty((mSearchDriverAndVehicleModel.getDriverPhone()))) {
                            searchContent = mSearchDriverAndVehicleModel.getDriverPhone();
                        }
                        gotoDispatchCarSearchDF(true, SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE,
                                new SearchRequestParameterModel(mCompanyCarrierIdStr, searchContent, 0), KeyboardTypeEnum.SYSTEM);
                    }
                }));


        mDanPriceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first. The early return skips the redraw when this option is
                // already selected.
                CommonUtils.closeKeyboard(mContext, mPriceEt);
                if (mSelectDriverPriceType == DAN_PRICE) {
                    return;
                }
                refreshDriverPriceStyle(DAN_PRICE);
            }
        });

        mYiPriceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mContext, mPriceEt);
                if (mSelectDriverPriceType == YI_PRICE) {
                    return;
                }
                refreshDriverPriceStyle(YI_PRICE);
            }
        });

        mEnsureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.closeKeyboard(mContext, mPriceEt);
                // The price is sent unparsed; checking it is left to the presenter.
                mPresenter.ensure(mSearchDriverAndVehicleModel, mDriverByNameAndPhoneModel,
                        mSelectDriverPriceType, mPriceEt.getText().toString(), dispatchItems);
            }
        });

        // initRv creates mAdapter, which refreshItem calls notifyDataSetChanged on, so it must run
        // before any data is delivered.
        initEt();
        initRv();
    }

    @Override
    protected void initView() {
        // The presenter is created here, before initData uses it.
        mPresenter = new DispatchCarPresenter(this);
        mCarNumberTv = findViewById(R.id.car_number_tv);
        mNameAndPhoneTv = findViewById(R.id.name_and_phone_tv);
        mDanPriceLl = findViewById(R.id.dan_price_ll);
        mDanPriceIv = findViewById(R.id.dan_price_iv);
        mYiPriceLl = findViewById(R.id.yi_price_ll);
        mYiPriceIv = findViewById(R.id.yi_price_iv);
        mPriceEt = findViewById(R.id.price_et);
        mUnitTv = findViewById(R.id.unit_tv);
        mRv = findViewById(R.id.rv);
        mAllNumberTv = findViewById(R.id.all_number_tv);
        mEnsureTv = findViewById(R.id.ensure_tv);
        // Subscribing now lets results from the search dialog be received once it is opened.
        initBus();
    }

    private void initEt() {
        // Passes 2 and 49999.99 as the field's settings. The change callback is empty, so editing
        // the price updates nothing else on screen.
        mPriceEt.setModule(2, 49999.99, new MaxEditTextView.ICall() {
            @Override
            public void call(String s) {

            }
        });
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        // The adapter gets the shared dispatchItems list, not a copy.
        mAdapter = new DispatchCarListAdapter(DispatchCarActivity.this, dispatchItems);
        mRv.setAdapter(mAdapter);
        mAdapter.setCallback(new DispatchCarListAdapter.Callback() {
            @Override
            public void etChange(double number, double price) {
                // The numbers are turned into strings by concatenation, so 12.5 becomes "12.5",
                // and refreshAllNumber then formats them.
                refreshAllNumber(number + "", price + "");
            }
        });
    }

    private void gotoDispatchCarSearchDF(boolean isCancel, SearchTypeEnum searchTypeEnum,
                                         SearchRequestParameterModel searchRequestParameterModel,
                                         KeyboardTypeEnum keyboardTypeEnum) {
        // showNow adds the dialog at once under the tag "DFSearchDispatchCar". Its result is not
        // returned here; it comes back through the bus subscription in initBus.
        DFSearch.newInstance(isCancel, searchTypeEnum, searchRequestParameterModel,
                keyboardTypeEnum).showNow(getSupportFragmentManager(),
                "DFSearchDispatchCar");
    }

    private void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            // With no Intent there are no ids to load, so setup stops here; the message points
            // callers to this class's startActivityForResult helpers.
            throw new IllegalArgumentException("请调用当前Activity中的startActivityForResult方法");
        }
        // Missing extras give CAR for the type and null for the two strings.
        mType = intent.getIntExtra("type", CAR);
        mIds = intent.getStringExtra("ids");
        mCompanyCarrierIdStr = intent.getStringExtra("companyCarrierIdStr");
    }

    @Override
    public void refreshItem(List<DispatchCatItemModel> dispatchItems) {
        // The list is cleared first, so a null or empty result leaves it empty and the summary
        // shows 0 for both numbers.
        this.dispatchItems.clear();
        if (dispatchItems == null || dispatchItems.isEmpty()) {
            refreshAllNumber("", "");
        } else {
            this.dispatchItems.addAll(dispatchItems);
            // Only the first item decides the goods unit and the total; an empty list never
            // reaches this branch. The remaining amount starts at "0".
            DispatchCatItemModel dispatchCatItemModel = this.dispatchItems.get(0);
            mGoodUnit = UnitUtils.getGoodUnit(dispatchCatItemModel.getGoodsUnit(), false);
            refreshAllNumber(dispatchCatItemModel.getAllNumber(), "0");
        }
        // Resets the price type and its unit label; the DAN_PRICE label depends on the items just
        // loaded.
        refreshDriverPriceStyle(YI_PRICE);
        mAdapter.notifyDataSetChanged();
    }

    private void refreshAllNumber(String number, String price) {
        // Empty values are replaced with "0" so that formatDoubleStr always gets a numeric string.
        if (TextUtils.isEmpty(number)) {
            number = "0";
        }
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        changeAllNumberStyle(NumberUtils.formatDoubleStr(number), NumberUtils.formatDoubleStr(price));
    }

    /**
     * Builds "承运<number><unit>，剩余<price><unit>". The values are orange and bold, the labels are
     * #2D2D2D and normal. Each span covers the segment just appended, from length minus segment
     * length to length. For example, with number "10", price "3" and unit "吨", the spans cover
     * 0–2, 2–4, 4–8, 8–9 and 9–10.
     */
    private void changeAllNumberStyle(String number, String price) {
        int blueColor = Color.parseColor("#2D2D2D");
        int orangeColor = Color.parseColor("#FF7721");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("承运");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blueColor), 0, spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(number);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(orangeColor), spannableStringBuilder.length() -
                        number.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() -
                        number.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String withStr = mGoodUnit + "，剩余";
        spannableStringBuilder.append(withStr);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blueColor), spannableStringBuilder.length() -
                        withStr.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), spannableStringBuilder.length() -
                        withStr.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(price);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(orangeColor), spannableStringBuilder.length() -
                        price.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() -
                        price.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(mGoodUnit);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blueColor), spannableStringBuilder.length() -
                        mGoodUnit.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), spannableStringBuilder.length() -
                        mGoodUnit.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mAllNumberTv.setText(spannableStringBuilder);
    }

    private void initBus() {
        addDisposable(RxBus.getInstanceBus().
                doSubscribe(SearchResultMsg.class,
                        msg -> {
                            // Only the two driver search types are handled; other search results
                            // are ignored.
                            switch (msg.getSearchTypeEnum()) {
                                case DRIVER_CAR_NUMBER_TYPE:
                                    // The cast assumes that a result of this type always carries a
                                    // SearchDriverAndVehicleModel.
                                    mSearchDriverAndVehicleModel = (SearchDriverAndVehicleModel) msg.getValue();
                                    mCarNumberTv.setText(mSearchDriverAndVehicleModel.getVehicleNo());
                                    if (TextUtils.isEmpty(mSearchDriverAndVehicleModel.getDriverName())) {
                                        mNameAndPhoneTv.setText("");
                                    } else {
                                        String phoneStr = "";
                                        if (!TextUtils.isEmpty(mSearchDriverAndVehicleModel.getDriverPhone())) {
                                            phoneStr = "  " + mSearchDriverAndVehicleModel.getDriverPhone();
                                        }
                                        // phoneStr already begins with two spaces, so name and
                                        // phone end up four spaces apart, for example "Name
                                        // 13800000000". With no phone, the name is followed by two
                                        // trailing spaces.
                                        mNameAndPhoneTv.setText(mSearchDriverAndVehicleModel.getDriverName() + "  " + phoneStr);
                                    }
                                    // Clears any separately chosen driver, so the vehicle's own
                                    // driver is used in the next search pre-fill and on confirm.
                                    mDriverByNameAndPhoneModel = null;
                                    break;
                                case DRIVER_NAME_AND_PHONE_TYPE:
                                    mDriverByNameAndPhoneModel = (DriverByNameAndPhoneModel) msg.getValue();
                                    // A nameless result counts as no driver. Resetting the model
                                    // to null lets the next search fall back to the vehicle
                                    // driver's phone.
                                    if (TextUtils.isEmpty(mDriverByNameAndPhoneModel.getDriverName())) {
                                        mNameAndPhoneTv.setText("");
                                        mDriverByNameAndPhoneModel = null;
                                    } else {
                                        String phoneStr = "";
                                        if (!TextUtils.isEmpty(mDriverByNameAndPhoneModel.getDriverPhone())) {
                                            phoneStr = "  " + mDriverByNameAndPhoneModel.getDriverPhone();
                                        }
                                        mNameAndPhoneTv.setText(mDriverByNameAndPhoneModel.getDriverName() + "  " + phoneStr);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        },
                        e -> {
                            // Errors from the bus are only logged; the screen is not updated.
                            Logger.e("123===", "调度车辆：" + e.getMessage());
                        }));
    }

    private void refreshDriverPriceStyle(@DriverPriceType int driverPriceType) {
        // Saved first, so the confirm handler always sends the type currently shown.
        mSelectDriverPriceType = driverPriceType;
        if (DAN_PRICE == driverPriceType) {
            refreshSelectIv(mDanPriceIv, true);
            refreshSelectIv(mYiPriceIv, false);
            // The DAN_PRICE unit comes from the first item's goods unit with flag true, where
            // refreshItem uses false. With no items the label is blank.
            if (dispatchItems.isEmpty()) {
                mUnitTv.setText("");
            } else {
                DispatchCatItemModel dispatchCatItemModel = dispatchItems.get(0);
                String goodName = UnitUtils.getGoodUnit(dispatchCatItemModel.getGoodsUnit(), true);
                mUnitTv.setText(goodName);
            }
        } else {
            refreshSelectIv(mDanPriceIv, false);
            refreshSelectIv(mYiPriceIv, true);
            mUnitTv.setText("元");
        }
    }

    private void refreshSelectIv(ImageView selectIv, boolean select) {
        // A null ImageView is ignored, so this helper never throws on a missing view.
        if (selectIv == null) {
            return;
        }
        if (select) {
            selectIv.setImageResource(R.drawable.common_radio_check);
        } else {
            selectIv.setImageResource(R.drawable.common_radio_normal);
        }
    }

    /**
     * 在Activity内部使用，结果在onActivityResult中返回
     *
     * @param activity          activity
     * @param type              调度类型{@link DispatchCarActivity.Type}
     * @param ids               ids
     * @param companyCarrierId  承运公司id
     * @param startActivityCode 请求码，用于判断回调
     */
    public static void startActivityForResult(@NonNull AppCompatActivity activity,
                                              @Type int type, @NonNull String ids,
                                              @NonNull String companyCarrierId,
                                              int startActivityCode) {
        // These extra keys must match the ones initBundle reads: "type", "ids" and
        // "companyCarrierIdStr".
        Intent intent = new Intent(activity, DispatchCarActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("ids", ids);
        intent.putExtra("companyCarrierIdStr", companyCarrierId);
        activity.startActivityForResult(intent, startActivityCode);
    }

    /**
     * 在Fragment中使用，结果在onActivityResult中返回
     *
     * @param fragment          fragment
     * @param type              调度类型{@link DispatchCarActivity.Type}
     * @param ids               ids
     * @param companyCarrierId  承运公司id
     * @param startActivityCode 请求码，用于判断回调
     */
    public static void startActivityForResult(@NonNull Fragment fragment,
                                              @Type int type, @NonNull String ids
            , @NonNull String companyCarrierId, int startActivityCode) {
        // The fragment's context builds the Intent, and starting it from the fragment sends the
        // result to that fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), DispatchCarActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("ids", ids);
        intent.putExtra("companyCarrierIdStr", companyCarrierId);
        fragment.startActivityForResult(intent, startActivityCode);
    }
}
