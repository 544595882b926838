/*
 * Shows a carrier's followed routes in four groups (start province, start city, target province,
 * target city). Each group has its own route list, adapter, count label and container, and the
 * container is hidden when the group is empty. The presenter's search result reaches refreshUI,
 * which rebuilds all four lists and highlights any route whose id matches a route returned by the
 * last add. A highlight starts a short countdown, and the marks are cleared when it ends. Adding
 * runs a status check, then a province/city picker, then addRoute and a fresh search; tapping a
 * route deletes it, and deleteSuccess removes it locally by position.
 */
package com.dordavex.mine.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.dialog.DFProvinceCity;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.mine_model.AddCityModel;
import com.dordavex.basemodule.model.mine_model.AddMyLinesModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.LineModel;
import com.dordavex.basemodule.model.mine_model.MyLinesModel;
import com.dordavex.basemodule.utils.EmptyUtils;
import com.dordavex.basemodule.widget.SwitchView;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyLinesContract;
import com.dordavex.mine.presenter.MyLinesPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Describe : 我的线路
 */
public class MyLinesActivity extends BaseActivity<MyLinesPresenter> implements MyLinesContract.View {
    private TextView tv_start_add, tv_start_province_count, tv_start_city_count,
            tv_target_add, tv_target_province_count, tv_target_city_count;
    private RecyclerView rv_start_province, rv_start_city,
            rv_target_province, rv_target_city;
    private LinearLayout ll_start_province, ll_start_city,
            ll_target_province, ll_target_city;
    private SwitchView tb_receive_back;
    private CommonAdapter adapterStartProvince, adapterStartCity,
            adapterTargetProvince, adapterTargetCity;

    /**
     * Holds the countdown subscription so refreshUI can cancel a running countdown before starting
     * another, and onDestroy can dispose it.
     */
    private Disposable time_disposable;

    private List<LineModel> startProvinceRouteList = new ArrayList<>();//起始地省区域
    /**
     * The four "Add" lists hold routes returned by the last successful add. refreshUI highlights
     * existing routes whose carrierRouteId matches one of them. They are emptied in addSuccess,
     * when their group comes back empty, and when the countdown resets the marks.
     */
    private List<LineModel> startProvinceRouteListAdd = new ArrayList<>();//新增的起始地省区域
    /**
     * The four flags are set to true only in refreshUI, when a match is found.
     * resetAddressSelectStatus reads them to pick which groups to unmark, and refreshUI reads them
     * to decide whether to start the countdown.
     */
    private boolean isHasStartProvinceAddressSelect = false;//是否有起始地省选中
    private List<LineModel> startCityRouteList = new ArrayList<>();//起始地市区域
    private List<LineModel> startCityRouteListAdd = new ArrayList<>();//新增的起始地市区域
    private boolean isHasStartCityAddressSelect = false;//是否有起始地市选中
    private List<LineModel> targetProvinceRouteList = new ArrayList<>();//目的地省区域
    private List<LineModel> targetProvinceRouteListAdd = new ArrayList<>();//新增的目的地省区域
    private boolean isHasTargetProvinceAddressSelect = false;//是否有目的地省选中
    private List<LineModel> targetCityRouteList = new ArrayList<>();//目的地市区域
    private List<LineModel> targetCityRouteListAdd = new ArrayList<>();//新增的目的地市区域
    private boolean isHasTargetCityAddressSelect = false;//是否有目的地市选中

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before searchRoute and before any click or switch callback
        // runs, because those callbacks all call mPresenter.
        mPresenter = new MyLinesPresenter(this);
        mPresenter.searchRoute();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // throttleFirst passes the first tap and drops any further taps for one second, so a
        // double tap sends one status check. Type 1 means start and 2 means target; the type is
        // carried through showCarDialog into addRoute.
        addDisposable(RxView.clicks(tv_start_add).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                mPresenter.checkCarrierStatus(1)));//新增起始地址

        addDisposable(RxView.clicks(tv_target_add).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                mPresenter.checkCarrierStatus(2)));//新增目的地地址
    }

    @Override
    protected void initView() {
        tb_receive_back = findViewById(R.id.tb_receive_back);
        // Each callback first sets the switch to the new position and then sends "1" for on or "0"
        // for off to the presenter.
        tb_receive_back.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {//开
                tb_receive_back.toggleSwitch(true);
                mPresenter.modifyReceiveGoods("1");
            }

            @Override
            public void toggleToOff() {//关
                tb_receive_back.toggleSwitch(false);
                mPresenter.modifyReceiveGoods("0");
            }
        });
        tv_start_add = findViewById(R.id.tv_start_add);//新增起始地址
        ll_start_province = findViewById(R.id.ll_start_province);//起始地-省
        tv_start_province_count = findViewById(R.id.tv_start_province_count);//起始地-省-数量
        rv_start_province = findViewById(R.id.rv_start_province);
        // The adapter keeps a reference to startProvinceRouteList, so refreshUI and deleteSuccess
        // change that same list in place rather than replacing it. The other three adapters follow
        // the same rule.
        adapterStartProvince = new CommonAdapter<LineModel>(mContext, R.layout.activity_my_lines_area_item, startProvinceRouteList) {
            @Override
            public void convert(CustomViewHolder holder, LineModel model, int position) {
                View itemView = holder.itemView;
                // The selected state drives the highlight of routes just added. That state lives
                // on the LineModel and is set by refreshUI and cleared by
                // resetAddressSelectStatus.
                itemView.setSelected(model.isSelect());
                TextView tv_place_name = holder.getView(R.id.tv_place_name);
                tv_place_name.setText(model.getCarrierRouteName());

                // Every bind subscribes a new throttled click stream and registers it with the
                // activity's disposables. A tap requests deletion with type 1, using the holder's
                // adapter position read at tap time.
                addDisposable(RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                        mPresenter.deleteRoute(model.getCarrierRouteId(), holder.getAdapterPosition(), 1)));
            }
        };
        rv_start_province.setAdapter(adapterStartProvince);

        ll_start_city = findViewById(R.id.ll_start_city);//起始地-市
        tv_start_city_count = findViewById(R.id.tv_start_city_count);//起始地-市-数量
        rv_start_city = findViewById(R.id.rv_start_city);
        adapterStartCity = new CommonAdapter<LineModel>(mContext, R.layout.activity_my_lines_area_item, startCityRouteList) {
            @Override
            public void convert(CustomViewHolder holder, LineModel model, int position) {
                View itemView = holder.itemView;
                itemView.setSelected(model.isSelect());
                TextView tv_place_name = holder.getView(R.id.tv_place_name);
                tv_place_name.setText(model.getCarrierRouteName());

                // Here the position captured at bind time is passed instead, with type 2 for start
                // cities. Type 3 is target provinces and type 4 is target cities, and
                // deleteSuccess switches on these same codes.
                addDisposable(RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                        mPresenter.deleteRoute(model.getCarrierRouteId(), position, 2)));
            }
        };
        rv_start_city.setAdapter(adapterStartCity);

        tv_target_add = findViewById(R.id.tv_target_add);//新增目的地地址
        ll_target_province = findViewById(R.id.ll_target_province);//目的地-省
        tv_target_province_count = findViewById(R.id.tv_target_province_count);//目的地-省-数量
        rv_target_province = findViewById(R.id.rv_target_province);
        adapterTargetProvince = new CommonAdapter<LineModel>(mContext, R.layout.activity_my_lines_area_item, targetProvinceRouteList) {
            @Override
            public void convert(CustomViewHolder holder, LineModel model, int position) {
                View itemView = holder.itemView;
                itemView.setSelected(model.isSelect());
                TextView tv_place_name = holder.getView(R.id.tv_place_name);
                tv_place_name.setText(model.getCarrierRouteName());

                addDisposable(RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                        mPresenter.deleteRoute(model.getCarrierRouteId(), position, 3)));
            }
        };
        rv_target_province.setAdapter(adapterTargetProvince);

        ll_target_city = findViewById(R.id.ll_target_city);//目的地-市
        tv_target_city_count = findViewById(R.id.tv_target_city_count);//目的地-市-数量
        rv_target_city = findViewById(R.id.rv_target_city);
        adapterTargetCity = new CommonAdapter<LineModel>(mContext, R.layout.activity_my_lines_area_item, targetCityRouteList) {
            @Override
            public void convert(CustomViewHolder holder, LineModel model, int position) {
                View itemView = holder.itemView;
                itemView.setSelected(model.isSelect());
                TextView tv_place_name = holder.getView(R.id.tv_place_name);
                tv_place_name.setText(model.getCarrierRouteName());

                addDisposable(RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                        mPresenter.deleteRoute(model.getCarrierRouteId(), position, 4)));
            }
        };
        rv_target_city.setAdapter(adapterTargetCity);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_lines;
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("关注线路");
    }

    @Override
    public void refreshUI(MyLinesModel model) {
        // Cancelling first means an earlier countdown's onComplete cannot clear marks that this
        // refresh is about to set. A new countdown is started at the end of this method if any
        // flag is set.
        if (!EmptyUtils.isNull(time_disposable) && !time_disposable.isDisposed()) {
            time_disposable.dispose();
        }
        if (model != null) {
            String receiveBack = model.getReceiveBack();
            // Only "1" turns the switch on; any other value, including null, shows it off. The
            // switch becomes visible only once data has arrived.
            tb_receive_back.setState("1".equals(receiveBack));
            tb_receive_back.setVisibility(View.VISIBLE);

            // An empty or "0" count shows the bare label; a count of "3" shows "省 (3)". The count
            // comes from the server here, while deleteSuccess recomputes it from the local list
            // size.
            if (TextUtils.isEmpty(model.getStartProvinceCount()) || "0".equals(model.getStartProvinceCount())) {
                tv_start_province_count.setText("省");
            } else {
                tv_start_province_count.setText("省 (" + model.getStartProvinceCount() + ")");
            }
            // Clearing and then refilling keeps the list instance the adapter holds.
            startProvinceRouteList.clear();
            // With no routes in this group, any pending added-route ids for it are dropped too,
            // and the whole group container is hidden.
            if (model.getStartProvinceRouteList() == null || model.getStartProvinceRouteList().isEmpty()) {
                startProvinceRouteList.clear();
                startProvinceRouteListAdd.clear();
                ll_start_province.setVisibility(View.GONE);
            } else {
                ll_start_province.setVisibility(View.VISIBLE);
                startProvinceRouteList.addAll(model.getStartProvinceRouteList());

                // Compares every added route against every listed route by carrierRouteId. For
                // example, added ids {7} against listed ids {5, 7} selects only route 7 and sets
                // the group flag.
                for (LineModel lineModelAdd : startProvinceRouteListAdd) {
                    for (LineModel lineModel : startProvinceRouteList) {
                        if (lineModelAdd.getCarrierRouteId().equals(lineModel.getCarrierRouteId())) {
                            lineModel.setSelect(true);
                            isHasStartProvinceAddressSelect = true;
                        }
                    }
                }
            }
            adapterStartProvince.notifyDataSetChanged();

            if (TextUtils.isEmpty(model.getStartCityCount()) || "0".equals(model.getStartCityCount())) {
                tv_start_city_count.setText("市");
            } else {
                tv_start_city_count.setText("市 (" + model.getStartCityCount() + ")");
            }
            startCityRouteList.clear();
            if (model.getStartCityRouteList() == null || model.getStartCityRouteList().isEmpty()) {
                startCityRouteList.clear();
                startCityRouteListAdd.clear();
                ll_start_city.setVisibility(View.GONE);
            } else {
                ll_start_city.setVisibility(View.VISIBLE);
                startCityRouteList.addAll(model.getStartCityRouteList());

                for (LineModel lineModelAdd : startCityRouteListAdd) {
                    for (LineModel lineModel : startCityRouteList) {
                        if (lineModelAdd.getCarrierRouteId().equals(lineModel.getCarrierRouteId())) {
                            lineModel.setSelect(true);
                            isHasStartCityAddressSelect = true;
                        }
                    }
                }
            }
            adapterStartCity.notifyDataSetChanged();

            if (TextUtils.isEmpty(model.getTargetProvinceCount()) || "0".equals(model.getTargetProvinceCount())) {
                tv_target_province_count.setText("省");
            } else {
                tv_target_province_count.setText("省 (" + model.getTargetProvinceCount() + ")");
            }
            targetProvinceRouteList.clear();
            if (model.getTargetProvinceRouteList() == null || model.getTargetProvinceRouteList().isEmpty()) {
                targetProvinceRouteList.clear();
                targetProvinceRouteListAdd.clear();
                ll_target_province.setVisibility(View.GONE);
            } else {
                ll_target_province.setVisibility(View.VISIBLE);
                targetProvinceRouteList.addAll(model.getTargetProvinceRouteList());

                for (LineModel lineModelAdd : targetProvinceRouteListAdd) {
                    for (LineModel lineModel : targetProvinceRouteList) {
                        if (lineModelAdd.getCarrierRouteId().equals(lineModel.getCarrierRouteId())) {
                            lineModel.setSelect(true);
                            isHasTargetProvinceAddressSelect = true;
                        }
                    }
                }
            }
            adapterTargetProvince.notifyDataSetChanged();

            if (TextUtils.isEmpty(model.getTargetCityCount()) || "0".equals(model.getTargetCityCount())) {
                tv_target_city_count.setText("市");
            } else {
                tv_target_city_count.setText("市 (" + model.getTargetCityCount() + ")");
            }
            targetCityRouteList.clear();
            if (model.getTargetCityRouteList() == null || model.getTargetCityRouteList().isEmpty()) {
                targetCityRouteList.clear();
                targetCityRouteListAdd.clear();
                ll_target_city.setVisibility(View.GONE);
            } else {
                ll_target_city.setVisibility(View.VISIBLE);
                targetCityRouteList.addAll(model.getTargetCityRouteList());

                for (LineModel lineModelAdd : targetCityRouteListAdd) {
                    for (LineModel lineModel : targetCityRouteList) {
                        if (lineModelAdd.getCarrierRouteId().equals(lineModel.getCarrierRouteId())) {
                            lineModel.setSelect(true);
                            isHasTargetCityAddressSelect = true;
                        }
                    }
                }
            }
            adapterTargetCity.notifyDataSetChanged();

            // A single matched route in any group is enough to start the countdown that later
            // unmarks all flagged groups.
            if (isHasStartProvinceAddressSelect || isHasStartCityAddressSelect
                    || isHasTargetProvinceAddressSelect || isHasTargetCityAddressSelect) {
                startCountDown();
            }
        }
    }

    @Override
    public void showCarDialog(int type, CheckCarrierStatusModel model) {
        // The picker opens only when the audit status is exactly "1". A null model or any other
        // status shows the qualification message instead.
        if (model != null && "1".equals(model.getAuditStatus())) {
            gotoDFProvinceCity(type);
        } else {
            showMessage("由于您的账号未通过资质审核，请完善资质信息后增加线路");
        }
    }

    private void gotoDFProvinceCity(int type) {
        DFProvinceCity dfProvinceCity = DFProvinceCity.newInstance(2, true);
        dfProvinceCity.show(mContext.getSupportFragmentManager(), "DFProvinceCity");
        // The callback turns the picked cities into AddCityModel entries, then asks the presenter
        // to add the route for the type the user tapped.
        dfProvinceCity.setCallback((provinceList, cityList, countyList) -> {
            ArrayList<AddCityModel> routeCountryList = new ArrayList<>();//关注的市的集合对象
            for (ProvinceCityModel model : cityList) {
                // Only entries at level 2 are kept; entries at any other level in cityList are
                // skipped.
                if (model.getLevel() == 2) {
                    AddCityModel countyEntity = new AddCityModel();
                    countyEntity.setLoadCityId(String.valueOf(model.getId()));
                    countyEntity.setLoadCityName(model.getName());
                    routeCountryList.add(countyEntity);
                }
            }

            // The first picked province supplies the id and name, so provinceList must hold at
            // least one entry or get(0) throws. The type is sent as a string, "1" or "2".
            mPresenter.addRoute(String.valueOf(type), String.valueOf(provinceList.get(0).getId()),
                    provinceList.get(0).getName(), routeCountryList);
        });
    }

    @Override
    public void addSuccess(String msg, AddMyLinesModel model) {
        // All four Add lists are emptied first, so only routes from this response are highlighted.
        // A null model leaves them all empty.
        startProvinceRouteListAdd.clear();
        startCityRouteListAdd.clear();
        targetProvinceRouteListAdd.clear();
        targetCityRouteListAdd.clear();
        if (model != null) {
            if (model.getStartProvinceRouteList() != null
                    && !model.getStartProvinceRouteList().isEmpty()) {
                startProvinceRouteListAdd.addAll(model.getStartProvinceRouteList());
            }
            if (model.getStartCityRouteList() != null
                    && !model.getStartCityRouteList().isEmpty()) {
                startCityRouteListAdd.addAll(model.getStartCityRouteList());
            }
            if (model.getTargetProvinceRouteList() != null
                    && !model.getTargetProvinceRouteList().isEmpty()) {
                targetProvinceRouteListAdd.addAll(model.getTargetProvinceRouteList());
            }
            if (model.getTargetCityRouteList() != null
                    && !model.getTargetCityRouteList().isEmpty()) {
                targetCityRouteListAdd.addAll(model.getTargetCityRouteList());
            }
        }
        // The list is searched again so refreshUI can rebuild every group and apply highlights
        // from the Add lists just filled.
        mPresenter.searchRoute();
    }

    @Override
    public void deleteSuccess(int position, int type) {
        // The type codes match the adapters' deleteRoute calls. The route is removed by position,
        // and the label is recomputed from the remaining list size: three routes minus one gives
        // "省 (2)". Removing the last route shows the bare label and hides the group.
        switch (type) {
            case 1:
                startProvinceRouteList.remove(position);
                if (startProvinceRouteList.isEmpty()) {
                    tv_start_province_count.setText("省");
                    ll_start_province.setVisibility(View.GONE);
                } else {
                    tv_start_province_count.setText("省 (" + startProvinceRouteList.size() + ")");
                }
                adapterStartProvince.notifyDataSetChanged();
                break;
            case 2:
                startCityRouteList.remove(position);
                if (startCityRouteList.isEmpty()) {
                    tv_start_city_count.setText("市");
                    ll_start_city.setVisibility(View.GONE);
                } else {
                    tv_start_city_count.setText("市 (" + startCityRouteList.size() + ")");
                }
                adapterStartCity.notifyDataSetChanged();
                break;
            case 3:
                targetProvinceRouteList.remove(position);
                if (targetProvinceRouteList.isEmpty()) {
                    tv_target_province_count.setText("省");
                    ll_target_province.setVisibility(View.GONE);
                } else {
                    tv_target_province_count.setText("省 (" + targetProvinceRouteList.size() + ")");
                }
                adapterTargetProvince.notifyDataSetChanged();
                break;
            case 4:
                targetCityRouteList.remove(position);
                if (targetCityRouteList.isEmpty()) {
                    tv_target_city_count.setText("市");
                    ll_target_city.setVisibility(View.GONE);
                } else {
                    tv_target_city_count.setText("市 (" + targetCityRouteList.size() + ")");
                }
                adapterTargetCity.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the screen closes, so onComplete does not touch the
        // adapters afterwards.
        if (time_disposable != null) {
            time_disposable.dispose();
        }
    }

    //开始倒计时
    private void startCountDown() {
        // interval emits 0, 1, 2 at roughly 0 s, 1 s and 2 s; take(3) completes right after the
        // third tick. map turns these into 2, 1, 0, which are only logged. Results are observed on
        // the main thread, so onComplete can update adapters there.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .map(aLong -> 2 - aLong)
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in the activity's disposables for lifecycle cleanup, and in
                        // time_disposable so refreshUI can cancel just this countdown.
                        addDisposable(d);
                        time_disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("onNext" + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs only on normal completion; a countdown disposed by refreshUI or
                        // onDestroy never reaches this.
                        resetAddressSelectStatus();
                    }
                });
    }

    //重置地址选择状态
    private void resetAddressSelectStatus() {
        // Each group whose flag is set loses its pending added ids, and every route in it is
        // unselected and redrawn. Groups whose flag is false are left as they are.
        if (isHasStartProvinceAddressSelect) {
            startProvinceRouteListAdd.clear();
            for (LineModel model : startProvinceRouteList) {
                model.setSelect(false);
            }
            adapterStartProvince.notifyDataSetChanged();
        }
        if (isHasStartCityAddressSelect) {
            startCityRouteListAdd.clear();
            for (LineModel model : startCityRouteList) {
                model.setSelect(false);
            }
            adapterStartCity.notifyDataSetChanged();
        }
        if (isHasTargetProvinceAddressSelect) {
            targetProvinceRouteListAdd.clear();
            for (LineModel model : targetProvinceRouteList) {
                model.setSelect(false);
            }
            adapterTargetProvince.notifyDataSetChanged();
        }
        if (isHasTargetCityAddressSelect) {
            targetCityRouteListAdd.clear();
            for (LineModel model : targetCityRouteList) {
                model.setSelect(false);
            }
            adapterTargetCity.notifyDataSetChanged();
        }
    }
}
