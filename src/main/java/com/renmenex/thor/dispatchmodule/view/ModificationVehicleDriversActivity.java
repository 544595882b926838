/*
 * Shows the road transport stages of one order as rows of vehicle and driver, and lets the user
 * replace a row's vehicle or driver before submitting the change with a reason. The order id comes
 * from the launch intent. Rows are put in through refreshItem. Tapping a plate or a name opens a
 * search screen carrying the row's position, and SearchResultMsg events from the bus overwrite the
 * row at that index and redraw it. mItemList is the single list shared by the adapter, the bus
 * handler and refreshItem, so it is only ever changed in place.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.contract.ModificationVehicleDriversContract;
import com.renmenex.thor.dispatchmodule.presenter.ModificationVehicleDriversPresenter;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.SearchTypeEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SearchResultMsg;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.model.SearchRequestParameterModel;
import com.dordavex.basemodule.model.dispatch_model.VehicleDriverByCarrierOrderIdModel;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 修改车辆司机
 */
public class ModificationVehicleDriversActivity extends BaseActivity<ModificationVehicleDriversPresenter> implements ModificationVehicleDriversContract.View {
    private RecyclerView mRv;
    private EditText mReasonEt;
    private TextView mEnsureTv;
    private CommonAdapter<VehicleDriverByCarrierOrderIdModel> mAdapter;
    /**
     * Backing list handed to the adapter once in initRv; refreshItem and the bus handler edit it
     * in place, so assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<VehicleDriverByCarrierOrderIdModel> mItemList = new ArrayList<>();

    /**
     * Order id read by initBundle; both the initial load and the confirm submission send it.
     */
    private String mOrderId;

    private void initBundle() {
        Intent intent = getIntent();
        // Fails fast when the screen is opened without the id extra; startActivity below always
        // puts one (an empty string for a null id), so launches through it never throw here.
        if (intent == null || !intent.hasExtra("id")) {
            throw new IllegalArgumentException("请传递传输id");
        }
        mOrderId = intent.getStringExtra("id");
    }


    private void initBus() {
        // Receives picks from the search screen. The message's item position indexes mItemList
        // directly, so a position outside the list throws from get, and its value must be the
        // model type that matches the search type or the cast fails. Other search types are
        // ignored, and errors are only logged.
        addDisposable(RxBus.getInstanceBus().doSubscribe(SearchResultMsg.class, msg ->{
            switch (msg.getSearchTypeEnum()){
                case DRIVER_CAR_NUMBER_TYPE:
                    int itemPosition = msg.getItemPosition();

                    SearchDriverAndVehicleModel driverAndVehicleValue = (SearchDriverAndVehicleModel) msg.getValue();
                    VehicleDriverByCarrierOrderIdModel driverAndVehicleItem = mItemList.get(itemPosition);
                    // A plate search result replaces both the driver and the vehicle of the row.
                    driverAndVehicleItem.setDriverId(driverAndVehicleValue.getDriverId());
                    driverAndVehicleItem.setDriverIdentityNumber(driverAndVehicleValue.getDriverIdentityNumber());
                    driverAndVehicleItem.setDriverName(driverAndVehicleValue.getDriverName());
                    driverAndVehicleItem.setDriverPhone(driverAndVehicleValue.getDriverPhone());
                    driverAndVehicleItem.setVehicleId(driverAndVehicleValue.getVehicleId());
                    driverAndVehicleItem.setVehicleNo(driverAndVehicleValue.getVehicleNo());
                    // Redraws only this row; the payload requests a partial rebind instead of a
                    // full one.
                    mAdapter.notifyItemChanged(itemPosition, 1);
                    break;
                case DRIVER_NAME_AND_PHONE_TYPE:
                    itemPosition = msg.getItemPosition();

                    DriverByNameAndPhoneModel driverAndPhoneValue = (DriverByNameAndPhoneModel) msg.getValue();
                    VehicleDriverByCarrierOrderIdModel driverAndPhoneItem = mItemList.get(itemPosition);
                    // A name or phone search result replaces only the driver fields, so the row
                    // keeps its vehicle id and plate.
                    driverAndPhoneItem.setDriverId(driverAndPhoneValue.getDriverId());
                    driverAndPhoneItem.setDriverIdentityNumber(driverAndPhoneValue.getDriverIdentityNumber());
                    driverAndPhoneItem.setDriverName(driverAndPhoneValue.getDriverName());
                    driverAndPhoneItem.setDriverPhone(driverAndPhoneValue.getDriverPhone());
                    mAdapter.notifyItemChanged(itemPosition, 1);
                    break;
            }
        }, throwable -> Logger.e("123===", "修改车辆司机=" + throwable.getMessage())));
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);

        // A full bind sets the title, margins, connector lines and data, while the payload bind
        // below refreshes only the plate text, the name and phone text, and the click listeners.
        mAdapter = new CommonAdapter<VehicleDriverByCarrierOrderIdModel>(mContext, R.layout.dm_item_vehicle_drivers_road, mItemList) {

            @Override
            public void convert(CustomViewHolder holder, VehicleDriverByCarrierOrderIdModel model, int position) {
                initView(holder, model, position);
            }

            @Override
            public void convert(CustomViewHolder holder, VehicleDriverByCarrierOrderIdModel model, int position, List<Object> payloads) {
                initData(holder, model, position);
            }

            private void initView(CustomViewHolder holder, VehicleDriverByCarrierOrderIdModel model, int position) {
                TextView titleTv = holder.getView(R.id.title_tv);
                setTitleMargins(titleTv, position);
                titleTv.setText("运输阶段(1)：公路");

                setLineStyle(holder.getView(R.id.up_line_v), holder.getView(R.id.down_line_v), position);

                initData(holder, model, position);
            }

            private void initData(CustomViewHolder holder, VehicleDriverByCarrierOrderIdModel model, int position) {
                TextView carNumberTv = holder.getView(R.id.car_number_tv);
                TextView nameAndPhoneTv = holder.getView(R.id.name_and_phone_tv);
                carNumberTv.setText(model.getVehicleNo());
                nameAndPhoneTv.setText(model.getDriverName() +"  " + model.getDriverPhone());

                // Listeners are set again on each bind so that they capture the current model. The
                // row index is read with getAdapterPosition at click time rather than taken from
                // the bound position, so it stays correct if rows shift, and it travels with the
                // search request.
                carNumberTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plate search passes an empty first argument (where the driver search
                        // passes the carrier id), the current plate and the province-first plate
                        // keyboard; the driver search below passes the carrier id, the current
                        // phone and the system keyboard.
                        ARouterManagerUtils.gotoBMSearchActivity(true, SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE
                                , new SearchRequestParameterModel("", model.getVehicleNo(), holder.getAdapterPosition())
                                , KeyboardTypeEnum.CAR_NUMBER_PROVINCE
                        );
                    }
                });

                nameAndPhoneTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouterManagerUtils.gotoBMSearchActivity(true, SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE
                                , new SearchRequestParameterModel(model.getCompanyCarrierId(), model.getDriverPhone(), holder.getAdapterPosition())
                                , KeyboardTypeEnum.SYSTEM
                        );
                    }
                });
            }

            private void setTitleMargins(View view, int position) {
                // The cast assumes the title view sits in a RelativeLayout. The first row gets a
                // 10dp top margin and later rows 20dp, all with an 8dp left margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (position == 0) {
                    layoutParams.setMargins(ViewUtils.dp2px(8), ViewUtils.dp2px(10), 0, 0);
                } else {
                    layoutParams.setMargins(ViewUtils.dp2px(8), ViewUtils.dp2px(20), 0, 0);
                }
            }

            // Draws the connector lines between stages. Both views are set in every branch because
            // recycled rows keep their old visibility. With 3 rows: row 0 hides the upper line,
            // row 1 shows both, and row 2 hides the lower line; a single row hides both.
            private void setLineStyle(View upLineView, View downLineView, int position) {
                if (position == 0) {
                    // 第一个
                    ViewUtils.setVisibility(upLineView, View.GONE);
                    if (getItemCount() == 1) {
                        ViewUtils.setVisibility(downLineView, View.GONE);
                    } else {
                        ViewUtils.setVisibility(downLineView, View.VISIBLE);
                    }
                } else if (position == getItemCount() - 1) {
                    // 最后一个
                    ViewUtils.setVisibility(upLineView, View.VISIBLE);
                    ViewUtils.setVisibility(downLineView, View.GONE);
                } else {
                    // 中间
                    ViewUtils.setVisibility(upLineView, View.VISIBLE);
                    ViewUtils.setVisibility(downLineView, View.VISIBLE);
                }
            }
        };


        mRv.setAdapter(mAdapter);
    }

    public static void startActivity(AppCompatActivity activity, String id) {
        Intent intent = new Intent(activity, ModificationVehicleDriversActivity.class);
        intent.putExtra("id", id != null ? id : "");
        activity.startActivity(intent);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // The right toolbar icon dials the customer service number from AppConstants.
        toolbar
                .setTitle("修改车辆司机")
                .setRightIconVisible(true)
                .setRightIcon(R.drawable.common_icon_custom_service_white)
                .setOnRightIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 联系客服
                        CommonUtils.callPhone(ModificationVehicleDriversActivity.this, AppConstants.getServicePhone());
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.dm_a_modification_vehicle_drivers;
    }

    @Override
    protected void initData() {
        // Starts loading the rows for mOrderId; skipped if no presenter is set.
        if (mPresenter != null) {
            mPresenter.netVehicleDriversInfo(mOrderId);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Confirm taps are throttled: the first tap passes and further taps within the next second
        // are dropped, so a quick double tap submits once. This relies on mEnsureTv having been
        // found in initView.
        addDisposable(RxView.clicks(mEnsureTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (mPresenter != null) {
                            // Submits the order id, the adapter's rows (including any replaced
                            // drivers or vehicles) and the reason text as typed.
                            mPresenter.ensure(mOrderId, mAdapter.getDatas(), mReasonEt.getText().toString());
                        }
                    }
                }));
    }

    @Override
    protected void initView() {
        // initBundle runs first so a missing id throws before anything else is set up; initRv must
        // come after the findViewById calls because it uses mRv.
        initBundle();
        initBus();

        mPresenter = new ModificationVehicleDriversPresenter(this);

        mRv = findViewById(R.id.rv);
        mReasonEt = findViewById(R.id.reason_et);
        mEnsureTv = findViewById(R.id.ensure_tv);

        initRv();
    }

    @Override
    public void refreshItem(List<VehicleDriverByCarrierOrderIdModel> itemList) {
        // Clears and refills in place so the adapter's list stays the same object. Null or empty
        // input leaves the list empty, and notifyDataSetChanged then rebinds every row, which
        // redoes the lines for the new count.
        mItemList.clear();
        if (itemList != null && !itemList.isEmpty()) {
            mItemList.addAll(itemList);
        }

        mAdapter.notifyDataSetChanged();
    }
}
