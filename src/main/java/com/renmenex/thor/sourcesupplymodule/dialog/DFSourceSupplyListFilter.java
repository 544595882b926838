/*
 * Shows a filter sheet for a supply list, with five option groups: status, two address lists,
 * goods number and time. newInstance packs the initial lists into the arguments, and initView
 * copies them into five member lists through initBundle. Each adapter is then built on the same
 * list instance. Tapping an address row opens DFProvinceCity, and updateAddressDataList merges the
 * picked province or cities into the matching address list. Any merge that marks an item selected
 * starts a short countdown that later clears all address highlights. Confirm dismisses the sheet
 * and passes the five lists to the Callback, while reset delegates to each adapter's resetData.
 */
package com.renmenex.thor.sourcesupplymodule.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.sourcesupplymodule.R;
import com.renmenex.thor.sourcesupplymodule.adapter.FilterCommonAdapter;
import com.renmenex.thor.sourcesupplymodule.adapter.FilterProvinceCityAdapter;
import com.dordavex.basemodule.dialog.DFBase;
import com.dordavex.basemodule.dialog.DFProvinceCity;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Description:货源筛选弹窗
 */
public class DFSourceSupplyListFilter extends DFBase {
    private LinearLayout mAddress1Ll;
    private LinearLayout mAddress2Ll;
    private RecyclerView mStatusRv;
    private RecyclerView mAddress1Rv;
    private RecyclerView mAddress2Rv;
    private RecyclerView mGoodsNumberRv;
    private RecyclerView mTimeRv;
    private TextView mResetTv;
    private TextView mEnsureTv;
    private AppCompatActivity mActivity;
    /**
     * Holds the running countdown so that startCountDown does not start a second one while one is
     * still active.
     */
    private Disposable mCountDownDisposable;
    private Callback mCallback;
    /**
     * The five lists are filled by initBundle and handed by reference to the adapters and later to
     * the callback. Replacing any of them with a new instance after initRv would leave its adapter
     * showing the old list.
     */
    private ArrayList<FilterCommonModel> mStatusList = new ArrayList<>();
    private ArrayList<ProvinceCityModel> mAddress1List = new ArrayList<>();
    private ArrayList<ProvinceCityModel> mAddress2List = new ArrayList<>();
    private ArrayList<FilterCommonModel> mNumberList = new ArrayList<>();
    private ArrayList<FilterCommonModel> mTimeList = new ArrayList<>();
    private FilterCommonAdapter mStatusAdapter;
    private FilterProvinceCityAdapter mAddress1Adapter;
    private FilterProvinceCityAdapter mAddress2Adapter;
    private FilterCommonAdapter mNumberAdapter;
    private FilterCommonAdapter mTimeAdapter;
    /**
     * Set to true whenever updateAddressDataList marks an address item selected. It gates
     * startCountDown, and resetAddressSelectStatus lowers it again.
     */
    private boolean isHasAddressSelect = false;

    /**
     * addressType 1 routes the picker result into mAddress1List and 2 into mAddress2List, and any
     * other value drops it. Without a fragment manager nothing is shown.
     */
    private void gotoDFProvinceCity(final int addressType) {
        FragmentManager fm = getFragmentManager();
        if (null == fm) {
            return;
        }
        final DFProvinceCity df = DFProvinceCity.newInstance(2, true);
        df.show(fm, "DFProvinceCity");
        df.setCallback(new DFProvinceCity.Callback() {
            @Override
            public void click(@NotNull List<ProvinceCityModel> provinceList, List<ProvinceCityModel> cityList, List<ProvinceCityModel> areaList) {
                switch (addressType) {
                    case 1:
                        // Only the first entry of provinceList is used, so an empty provinceList
                        // would throw IndexOutOfBoundsException here.
                        updateAddressDataList(addressType, mAddress1List, provinceList.get(0), cityList);
                        break;
                    case 2:
                        updateAddressDataList(addressType, mAddress2List, provinceList.get(0), cityList);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fails fast when the dialog was not given arguments, as newInstance does. Each list is
     * cleared before copying, so running initView again does not duplicate entries. A missing key
     * or a null list leaves that group empty.
     */
    private void initBundle() {
        Bundle arguments = getArguments();
        if (null == arguments) {
            throw new IllegalArgumentException("货源筛选未传递arguments！");
        }
        mStatusList.clear();
        if (arguments.containsKey("statusList")) {
            ArrayList<FilterCommonModel> list = arguments.getParcelableArrayList("statusList");
            if (null != list) {
                mStatusList.addAll(list);
            }
        }
        mAddress1List.clear();
        if (arguments.containsKey("address1List")) {
            ArrayList<ProvinceCityModel> list = arguments.getParcelableArrayList("address1List");
            if (null != list) {
                mAddress1List.addAll(list);
            }
        }
        mAddress2List.clear();
        if (arguments.containsKey("address2List")) {
            ArrayList<ProvinceCityModel> list = arguments.getParcelableArrayList("address2List");
            if (null != list) {
                mAddress2List.addAll(list);
            }
        }
        mNumberList.clear();
        if (arguments.containsKey("numberList")) {
            ArrayList<FilterCommonModel> list = arguments.getParcelableArrayList("numberList");
            if (null != list) {
                mNumberList.addAll(list);
            }
        }
        mTimeList.clear();
        if (arguments.containsKey("timeList")) {
            ArrayList<FilterCommonModel> list = arguments.getParcelableArrayList("timeList");
            if (null != list) {
                mTimeList.addAll(list);
            }
        }
    }

    /**
     * Every click stream keeps only the first click in each one-second window, so a double tap
     * cannot open two pickers or fire the callback twice.
     */
    private void initEvent() {
        getCd().add(RxView.clicks(mAddress1Ll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        gotoDFProvinceCity(1);
                    }
                }));
        getCd().add(RxView.clicks(mAddress2Ll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        gotoDFProvinceCity(2);
                    }
                }));
        getCd().add(RxView.clicks(mResetTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        resetAllDate();
                    }
                }));
        getCd().add(RxView.clicks(mEnsureTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The callback receives the live member lists, including any selection and
                        // merge changes made while the dialog was open, not copies.
                        dismiss();
                        if (null != mCallback) {
                            mCallback.callback(mStatusList, mAddress1List, mAddress2List, mNumberList, mTimeList);
                        }
                    }
                }));
    }

    /**
     * When createView got no activity, no adapters are created and the lists stay unbound.
     */
    private void initRv() {
        if (null == mActivity) {
            return;
        }
        mStatusAdapter = new FilterCommonAdapter(mStatusList, mStatusRv, 1, mActivity);
        mStatusRv.setAdapter(mStatusAdapter);
        mAddress1Adapter = new FilterProvinceCityAdapter(mAddress1List, mAddress1Rv, mActivity);
        mAddress1Rv.setAdapter(mAddress1Adapter);
        mAddress2Adapter = new FilterProvinceCityAdapter(mAddress2List, mAddress2Rv, mActivity);
        mAddress2Rv.setAdapter(mAddress2Adapter);
        mNumberAdapter = new FilterCommonAdapter(mNumberList, mGoodsNumberRv, 2, mActivity);
        mGoodsNumberRv.setAdapter(mNumberAdapter);
        mTimeAdapter = new FilterCommonAdapter(mTimeList, mTimeRv, 3, mActivity);
        mTimeRv.setAdapter(mTimeAdapter);
    }

    /**
     * Any argument may be null. putParcelableArrayList still stores the key, and initBundle then
     * treats the null value as an empty group.
     */
    public static DFSourceSupplyListFilter newInstance(final ArrayList<FilterCommonModel> statusList,
                                                       final ArrayList<ProvinceCityModel> address1List,
                                                       final ArrayList<ProvinceCityModel> address2List,
                                                       final ArrayList<FilterCommonModel> numberList,
                                                       final ArrayList<FilterCommonModel> timeList) {
        Bundle bundle = new Bundle();
        DFSourceSupplyListFilter f = new DFSourceSupplyListFilter();
        bundle.putParcelableArrayList("statusList", statusList);
        bundle.putParcelableArrayList("address1List", address1List);
        bundle.putParcelableArrayList("address2List", address2List);
        bundle.putParcelableArrayList("numberList", numberList);
        bundle.putParcelableArrayList("timeList", timeList);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Acts only while the flag is set, clearing selection on every item of both address lists and
     * lowering the flag, so later countdown ticks do nothing. It does not refresh the adapters;
     * the countdown's completion action does.
     */
    private void resetAddressSelectStatus() {
        if (isHasAddressSelect) {
            isHasAddressSelect = false;
            for (ProvinceCityModel m : mAddress1List) {
                m.setSelect(false);
            }
            for (ProvinceCityModel m : mAddress2List) {
                m.setSelect(false);
            }
        }
    }

    /**
     * Clearing is left entirely to each adapter's resetData, and the address selection flag is not
     * touched here.
     */
    private void resetAllDate() {
        mStatusAdapter.resetData();
        mNumberAdapter.resetData();
        mTimeAdapter.resetData();
        mAddress1Adapter.resetData();
        mAddress2Adapter.resetData();
    }

    /**
     * interval(0, 1s).take(3) emits 0, 1 and 2 at about 0 s, 1 s and 2 s, then completes. The
     * first tick already clears the selection data, but the adapters are refreshed only on
     * completion, so highlights stay visible for about two seconds. A call made while a countdown
     * is active does not restart it. Errors are swallowed by the empty consumer.
     */
    private void startCountDown() {
        if (null == mCountDownDisposable || mCountDownDisposable.isDisposed()) {
            long longCount = 3;
            mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(longCount)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    resetAddressSelectStatus();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The explicit dispose makes isDisposed() true, so the next
                                    // startCountDown call builds a fresh countdown instead of
                                    // reusing this one.
                                    if (null != mCountDownDisposable && !mCountDownDisposable.isDisposed()) {
                                        mCountDownDisposable.dispose();
                                    }
                                    mAddress1Adapter.notifyDataSetChanged();
                                    mAddress2Adapter.notifyDataSetChanged();
                                }
                            });
        }
        getCd().add(mCountDownDisposable);
    }

    /**
     * Merges a picker result into currentList in place and runs on the main thread. chosenList is
     * modified as well: matched cities are removed from it. The ids compared are ProvinceCityModel
     * ids, and parentId links a city to its province.
     */
    private void updateAddressDataList(final int addressType,
                                       final ArrayList<ProvinceCityModel> currentList,
                                       final ProvinceCityModel provinceItemModel,
                                       final List<ProvinceCityModel> chosenList) {
        getCd().add(Observable.just(currentList)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<ArrayList<ProvinceCityModel>, ArrayList<ProvinceCityModel>>() {
                    @Override
                    public ArrayList<ProvinceCityModel> apply(ArrayList<ProvinceCityModel> provinceItemModels) throws Exception {
                        // With nothing yet in the list, every chosen entry is appended as is,
                        // without being marked selected.
                        if (provinceItemModels.isEmpty()) {
                            provinceItemModels.addAll(chosenList);
                            return provinceItemModels;
                        }
                        ArrayList<ProvinceCityModel> tempList = new ArrayList<>();
                        for (ProvinceCityModel m : provinceItemModels) {
                            // Items are unselected one by one only until a match is found; items
                            // after the match keep their previous selection state.
                            m.setSelect(false);
                            // The province itself is already in the list, so it is only
                            // highlighted and the list is otherwise unchanged.
                            if (m.getId() == provinceItemModel.getId()) {
                                isHasAddressSelect = true;
                                m.setSelect(true);
                                return provinceItemModels;
                            }
                            // Collects the cities of this province that are already in the list,
                            // which the steps below use to decide whether to collapse them.
                            if (m.getParentId() == provinceItemModel.getId()) {
                                tempList.add(m);
                            }
                        }
                        // A single level-1 choice replaces all cities of the province with the
                        // province itself. Example: [cityA(P), cityB(P), cityC(Q)] with chosen [P]
                        // becomes [cityC, P], with P selected.
                        if (chosenList.size() == 1 && 1 == chosenList.get(0).getLevel()) {
                            for (int i = 0; i < provinceItemModels.size(); i++) {
                                ProvinceCityModel model = provinceItemModels.get(i);
                                if (model.getParentId() == provinceItemModel.getId()) {
                                    isHasAddressSelect = true;
                                    provinceItemModel.setSelect(true);
                                    provinceItemModels.remove(model);
                                    // remove shifts later items left, so the index steps back to
                                    // re-examine the item that moved into slot i.
                                    --i;
                                }
                            }
                            provinceItemModels.add(provinceItemModel);
                            return provinceItemModels;
                        }
                        // Existing cities that were picked again are highlighted and dropped from
                        // chosenList, so that only new cities remain there.
                        for (ProvinceCityModel m : tempList) {
                            for (int i = 0; i < chosenList.size(); i++) {
                                if (m.getId() == chosenList.get(i).getId()) {
                                    isHasAddressSelect = true;
                                    m.setSelect(true);
                                    chosenList.remove(chosenList.get(i));
                                    break;
                                }
                            }
                        }
                        // tempList now counts the already-present cities plus the new ones.
                        // Example: P has 3 subjections, the list holds cityA, and chosen is
                        // [cityA, cityB, cityC]. chosen shrinks to [cityB, cityC], tempList
                        // reaches 3, and the branch below replaces cityA with P selected.
                        tempList.addAll(chosenList);
                        if (tempList.size() == provinceItemModel.getSubjections().size()) {
                            for (int i = 0; i < provinceItemModels.size(); i++) {
                                ProvinceCityModel model = provinceItemModels.get(i);
                                if (model.getParentId() == provinceItemModel.getId()) {
                                    provinceItemModels.remove(model);
                                    --i;
                                }
                            }
                            isHasAddressSelect = true;
                            provinceItemModel.setSelect(true);
                            provinceItemModels.add(provinceItemModel);
                            return provinceItemModels;
                        }
                        // When the province is not fully covered, only the new cities are
                        // appended, and they are not marked selected.
                        provinceItemModels.addAll(chosenList);
                        return provinceItemModels;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<ProvinceCityModel>>() {
                    @Override
                    public void accept(ArrayList<ProvinceCityModel> update) throws Exception {
                        // Only the adapter bound to the changed list is refreshed. An unknown
                        // addressType refreshes neither.
                        switch (addressType) {
                            case 1:
                                mAddress1Adapter.notifyDataSetChanged();
                                break;
                            case 2:
                                mAddress2Adapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        // The flag may also still be true from an earlier merge, in which case the
                        // countdown is started even if this merge selected nothing.
                        if (isHasAddressSelect) {
                            startCountDown();
                        }
                    }
                }));
    }

    /**
     * Sizes the sheet to 85% of the display width at full height, anchored to the end edge.
     * Example: a 1080 px wide display gives a width of 918 px.
     */
    @Override
    protected void initWindow(Window window) {
        Point p = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(p);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (p.x * 0.85);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.END;
        params.windowAnimations = R.style.anim_end_start;
        window.setAttributes(params);
    }

    /**
     * The order matters: the lists must be filled and the views found before initRv binds the
     * adapters and initEvent subscribes to the clicks.
     */
    @Override
    protected void initView(View v) {
        initBundle();
        mStatusRv = v.findViewById(R.id.status_rv);
        mAddress1Ll = v.findViewById(R.id.address_1_ll);
        mAddress1Rv = v.findViewById(R.id.address_1_rv);
        mAddress2Ll = v.findViewById(R.id.address_2_ll);
        mAddress2Rv = v.findViewById(R.id.address_2_rv);
        mGoodsNumberRv = v.findViewById(R.id.goods_number_rv);
        mTimeRv = v.findViewById(R.id.time_rv);
        mResetTv = v.findViewById(R.id.reset_tv);
        mEnsureTv = v.findViewById(R.id.ensure_tv);
        initRv();
        initEvent();
    }

    /**
     * Caches the host activity for the adapters. The cast throws ClassCastException if the host is
     * not an AppCompatActivity.
     */
    @Override
    public int createView() {
        mActivity = (AppCompatActivity) getActivity();
        return R.layout.ssm_df_source_supply_list_filter;
    }

    /**
     * Drops the activity reference so the detached dialog no longer holds it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * 回调
     */
    public interface Callback {
        /**
         * Receives, in order, the status, first address, second address, goods number and time
         * lists. It is called only from the confirm button.
         */
        void callback(ArrayList<FilterCommonModel> f1,
                      ArrayList<ProvinceCityModel> f2,
                      ArrayList<ProvinceCityModel> f3,
                      ArrayList<FilterCommonModel> f4,
                      ArrayList<FilterCommonModel> f5);
    }

    /**
     * set回调
     */
    public void setCallback(Callback callback) {
        // With no callback set, confirm only dismisses the sheet.
        mCallback = callback;
    }
}
