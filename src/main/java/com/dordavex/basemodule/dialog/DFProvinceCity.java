/*
 * A bottom-sheet dialog that lets the user pick a province, then optionally a city and an area,
 * from a data tree loaded off the main thread, with single or multiple choice. initView reads the
 * arguments, binds the views, wires the click handlers, builds the adapter and starts the load.
 * The adapter's selection callback rebuilds the selected list and the label text for the level it
 * shows. dealWithSelectProvinceCityArea then either moves the adapter one level down or, for the
 * ensure button, checks the choice and hands the lists to Callback. The three selected-list fields
 * and the three name builders are shared state, and tapping a breadcrumb label resets them from
 * that level down before reloading the adapter with the matching children.
 */
package com.dordavex.basemodule.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.adapter.ProvinceCityAdapter;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.utils.ProvinceCityUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifImageView;

/**
 * 功能：省市选择
 */
public class DFProvinceCity extends DFBase {

    /**
     * Activity
     */
    private AppCompatActivity mActivity;

    /**
     * RV
     */
    private RecyclerView mRv;

    /**
     * 适配器
     */
    private ProvinceCityAdapter mAdapter;

    /**
     * 加载
     */
    private GifImageView mLoadingGiv;

    /**
     * Breadcrumb row holding the province, city and area labels; refreshItem hides it at level 0
     * and shows it from level 1 on.
     */
    private ConstraintLayout mSelectProvinceCityRl;

    private TextView mCancelTv;
    private TextView mTitleNameTv;
    /**
     * Title read from the arguments in initBundle; it is "请选择" when none was given.
     */
    private String mTitleName;
    private TextView mEnsureTv;
    private ImageView mProvinceIv;
    private ImageView mCityIv;
    private View mCityV;
    private ImageView mAreaIv;
    private View mAreaV;
    private TextView mProvinceTv;
    private TextView mCityTv;
    private TextView mAreaTv;
    private TextView mHintTv;
    private TextView mSelectAllTv;

    /**
     * 是否多选
     */
    private boolean mCanMoreSelect;

    /**
     * 数据层级
     */
    private int mLevel;

    /**
     * Top-level entries, which are the children of the root node returned by
     * ProvinceCityUtils.readFile; filled once when loading succeeds and cleared if it fails.
     */
    private List<ProvinceCityModel> mProvinceCityModelList = new ArrayList<>();

    /**
     * Label text for each level: the chosen names joined with "，", or "全部" when every entry of the
     * last level is chosen.
     */
    private StringBuilder mProvinceNameSb = new StringBuilder();
    private StringBuilder mCityNameSb = new StringBuilder();
    private StringBuilder mAreaNameSb = new StringBuilder();

    /**
     * Null until the adapter callback fills them, and set back to null by a breadcrumb tap at that
     * level or above; only element 0 is used as the parent for the next level, so with several
     * choices the first one drives the drill-down.
     */
    private List<ProvinceCityModel> mSelectProvinceList = null;
    private List<ProvinceCityModel> mSelectCityList = null;
    private List<ProvinceCityModel> mSelectAreaList = null;

    /**
     * May be null, in which case the ensure button only dismisses the dialog.
     */
    private Callback mCallback;

    /**
     * 回调
     */
    public interface Callback {
        /**
         * 点击回调
         */
        void click(@NonNull List<ProvinceCityModel> provinceList, @Nullable List<ProvinceCityModel> cityList, @Nullable List<ProvinceCityModel> areaList);
    }

    /**
     * The callback is held in a field, not in the arguments, so it has to be set again on any new
     * instance.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 获取对象
     *
     * @param level         数据层级
     * @param canMoreSelect true-可以多选 false-不能多选
     * @return 对象
     */
    public static DFProvinceCity newInstance(@IntRange(from = 1, to = 3) int level,
                                             boolean canMoreSelect) {
        // Uses "请选择" as the default title.
        return newInstance(level, canMoreSelect, "请选择");
    }

    /**
     * 获取对象
     *
     * @param level         数据层级
     * @param canMoreSelect true-可以多选 false-不能多选
     * @param titleName     标题名称
     * @return 对象
     */
    public static DFProvinceCity newInstance(@IntRange(from = 1, to = 3) int level,
                                             boolean canMoreSelect, String titleName) {
        // Options go into the arguments Bundle under the keys "level", "canMoreSelect" and
        // "titleName"; initBundle reads them back with the same keys.
        DFProvinceCity df = new DFProvinceCity();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putBoolean("canMoreSelect", canMoreSelect);
        bundle.putString("titleName", titleName);
        df.setArguments(bundle);
        return df;
    }

    @Override
    protected void initWindow(Window window) {
        // Sizes the sheet to the full width and 85% of the display height, for example 1700 px on
        // a 2000 px tall screen, anchored at the bottom.
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = (int) (0.85 * point.y);
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.windowAnimations = R.style.anim_bottom_top_250;
        window.setAttributes(windowParams);
    }

    @Override
    public int createView() {
        // The activity kept here is passed to the adapter in initRv and dropped again in onDetach.
        mActivity = (AppCompatActivity) getActivity();
        return R.layout.bm_df_province_city;
    }

    @Override
    protected void initView(View view) {
        // Must run first, because the title text and the adapter built in initRv depend on
        // mTitleName, mLevel and mCanMoreSelect.
        initBundle();
        mCancelTv = view.findViewById(R.id.cancel_tv);
        mTitleNameTv = view.findViewById(R.id.title_name_tv);
        mTitleNameTv.setText(mTitleName);
        mEnsureTv = view.findViewById(R.id.ensure_tv);
        mSelectProvinceCityRl = view.findViewById(R.id.select_province_city_rl);
        mProvinceIv = view.findViewById(R.id.province_iv);
        mCityIv = view.findViewById(R.id.city_iv);
        mCityV = view.findViewById(R.id.city_v);
        mAreaIv = view.findViewById(R.id.area_iv);
        mAreaV = view.findViewById(R.id.area_v);
        mProvinceTv = view.findViewById(R.id.province_tv);
        mCityTv = view.findViewById(R.id.city_tv);
        mAreaTv = view.findViewById(R.id.area_tv);
        mHintTv = view.findViewById(R.id.hint_tv);
        mSelectAllTv = view.findViewById(R.id.select_all_tv);
        mRv = view.findViewById(R.id.rv);
        mLoadingGiv = view.findViewById(R.id.loading_giv);

        // Order matters: initRv creates mAdapter, which the click listeners and the load
        // subscriber in initData both use.
        initEvent();
        initRv();
        initData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference when the dialog detaches.
        if (null != mActivity) {
            mActivity = null;
        }
    }

    /**
     * 获取参数
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        // Without arguments the dialog falls back to two levels, single choice and the title
        // "请选择".
        mLevel = null == bundle ? 2 : bundle.getInt("level", 2);
        mCanMoreSelect = null != bundle && bundle.getBoolean("canMoreSelect", false);
        mTitleName = null == bundle ? "请选择" : bundle.getString("titleName", "请选择");
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mProvinceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the province level clears every selection and shows all provinces
                // in adapter mode 1.
                mSelectProvinceList = null;
                mSelectCityList = null;
                mSelectAreaList = null;
                refreshItem(0);
                mAdapter.refreshAllData(1, mProvinceCityModelList);
                mSelectAllTv.setSelected(false);
            }
        });

        mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the province choice and reloads the cities under the first selected
                // province.
                mSelectCityList = null;
                mSelectAreaList = null;
                refreshItem(1);
                mAdapter.refreshAllData(2, mSelectProvinceList.get(0).getSubjections());
                mSelectAllTv.setSelected(false);
            }
        });

        mAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the province and city choices and reloads the areas under the first
                // selected city.
                mSelectAreaList = null;
                refreshItem(2);
                mAdapter.refreshAllData(3, mSelectCityList.get(0).getSubjections());
                mSelectAllTv.setSelected(false);
            }
        });

        mSelectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the select-all state and asks the adapter to select or clear every item
                // at its current level; the adapter callback then rebuilds the lists.
                boolean selected = mSelectAllTv.isSelected();
                mSelectAllTv.setSelected(!selected);
                mAdapter.selectAll(mAdapter.getModel(), mSelectAllTv.isSelected());
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEnsureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ensure path validates the choice and delivers it; the adapter callback uses
                // the same method with false to advance instead.
                dealWithSelectProvinceCityArea(true);
            }
        });
    }

    /**
     * 初始化列表及适配器
     */
    private void initRv() {
        // The adapter starts in mode 1 with no data; initData supplies the provinces once the file
        // is read.
        mAdapter = new ProvinceCityAdapter(null, 1, mLevel, mCanMoreSelect, mActivity);
        mRv.setAdapter(mAdapter);
        mAdapter.setCallback(new ProvinceCityAdapter.Callback() {
            @Override
            public void click(@NotNull SparseArray<ProvinceCityModel> modelArray) {
                // model is the level the adapter is showing (1 province, 2 city, 3 area), and
                // modelArray holds its current selections.
                int model = mAdapter.getModel();
                int size = modelArray.size();
                if (1 == model) {
                    mProvinceNameSb.setLength(0);
                    if (null == mSelectProvinceList) {
                        mSelectProvinceList = new ArrayList<>();
                    }
                    mSelectProvinceList.clear();
                    // All-selected only at the last level and when the count equals the number of
                    // entries; for example, with one level and 34 provinces, choosing all 34 makes
                    // the label "全部", while a list with a single province shows its name.
                    boolean isAllSelect = (mLevel == model && mProvinceCityModelList.size() == size);
                    mSelectAllTv.setSelected(isAllSelect);
                    for (int i = 0; i < size; i++) {
                        ProvinceCityModel modelItem = modelArray.valueAt(i);
                        mSelectProvinceList.add(modelItem);
                        if (isAllSelect) {
                            if (0 == i) {
                                if (size == 1) {
                                    mProvinceNameSb.append(modelItem.getName());
                                } else {
                                    mProvinceNameSb.append("全部");
                                }
                            }
                        } else {
                            // Otherwise the names are joined, as in "A，B".
                            if (i > 0) {
                                mProvinceNameSb.append("，");
                            }
                            mProvinceNameSb.append(modelItem.getName());
                        }
                    }
                } else if (2 == model) {
                    mCityNameSb.setLength(0);
                    if (null == mSelectCityList) {
                        mSelectCityList = new ArrayList<>();
                    }
                    mSelectCityList.clear();
                    // Compares the count against the cities of the first selected province.
                    boolean isAllSelect = (mLevel == model && mSelectProvinceList.get(0).getSubjections().size() == size);
                    mSelectAllTv.setSelected(isAllSelect);
                    for (int i = 0; i < size; i++) {
                        ProvinceCityModel modelItem = modelArray.valueAt(i);
                        mSelectCityList.add(modelItem);
                        if (isAllSelect) {
                            if (0 == i) {
                                if (size == 1) {
                                    mCityNameSb.append(modelItem.getName());
                                } else {
                                    mCityNameSb.append("全部");
                                }
                            }
                        } else {
                            if (i > 0) {
                                mCityNameSb.append("，");
                            }
                            mCityNameSb.append(modelItem.getName());
                        }
                    }
                } else {
                    mAreaNameSb.setLength(0);
                    if (null == mSelectAreaList) {
                        mSelectAreaList = new ArrayList<>();
                    }
                    mSelectAreaList.clear();
                    // Compares the count against the areas of the first selected city.
                    boolean isAllSelect = (mLevel == model && mSelectCityList.get(0).getSubjections().size() == size);
                    mSelectAllTv.setSelected(isAllSelect);
                    for (int i = 0; i < size; i++) {
                        ProvinceCityModel modelItem = modelArray.valueAt(i);
                        mSelectAreaList.add(modelItem);
                        if (isAllSelect) {
                            if (i == 0) {
                                if (size == 1) {
                                    mAreaNameSb.append(modelItem.getName());
                                } else {
                                    mAreaNameSb.append("全部");
                                }
                            }
                        } else {
                            if (i > 0) {
                                mAreaNameSb.append("，");
                            }
                            mAreaNameSb.append(modelItem.getName());
                        }
                    }
                }
                // Updates the breadcrumbs and, if deeper levels remain, moves the adapter down.
                dealWithSelectProvinceCityArea(false);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        ViewUtils.setVisibility(mLoadingGiv, View.VISIBLE);
        // The file is read on the io scheduler and the result is handled on the main thread; the
        // emitted item is ignored by map and only starts the chain.
        Disposable disposable = Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Function<String, ProvinceCityModel>() {
                    @Override
                    public ProvinceCityModel apply(String s) throws Exception {
                        return ProvinceCityUtils.readFile();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProvinceCityModel>() {
                    @Override
                    public void accept(ProvinceCityModel modelItem) throws Exception {
                        // The root node's children are the provinces; refreshItem(0) shows the
                        // hint and the list before the adapter gets the data.
                        List<ProvinceCityModel> list = modelItem.getSubjections();
                        if (!list.isEmpty()) {
                            mProvinceCityModelList.addAll(list);
                        }
                        refreshItem(0);
                        mAdapter.refreshAllData(1, mProvinceCityModelList);
                        ViewUtils.setVisibility(mLoadingGiv, View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list is emptied and the loader hidden, so the adapter
                        // keeps no data.
                        mProvinceCityModelList.clear();
                        ViewUtils.setVisibility(mLoadingGiv, View.GONE);
                    }
                });
        // The subscription is registered with the container from getCd.
        getCd().add(disposable);
    }

    /**
     * 处理选择的[省市区]
     *
     * @param isEnsure true-确认按钮 false-选择回调
     */
    private void dealWithSelectProvinceCityArea(boolean isEnsure) {
        // The checks depend on which level the adapter is currently showing.
        int model = mAdapter.getModel();
        if (isEnsure) {
            // A province is always required; a city or an area is required only when the first
            // chosen parent has children, so a parent with no children can be confirmed on its
            // own.
            if (1 == model) {
                if (null == mSelectProvinceList || mSelectProvinceList.isEmpty()) {
                    ToastUtils.showToast("请选择省！");
                    return;
                }
            } else if (2 == model) {
                if (!mSelectProvinceList.get(0).getSubjections().isEmpty()) {
                    if (null == mSelectCityList || mSelectCityList.isEmpty()) {
                        ToastUtils.showToast("请选择市！");
                        return;
                    }
                }
            } else {
                if (!mSelectCityList.get(0).getSubjections().isEmpty()) {
                    if (null == mSelectAreaList || mSelectAreaList.isEmpty()) {
                        ToastUtils.showToast("请选择区！");
                        return;
                    }
                }
            }
            // Dismisses before delivering the result; with no callback nothing is delivered.
            dismiss();
            if (null == mCallback) {
                return;
            }
            switch (mLevel) {
                case 1:
                    break;
                // If the city count equals the province's city count, the list is replaced by the
                // province itself; for example, choosing all 5 cities of a 5-city province gives
                // [province], and so does a province with no cities when nothing was chosen (0 ==
                // 0).
                case 2: {
                    ProvinceCityModel provinceItem = mSelectProvinceList.get(0);
                    if (null == mSelectCityList) {
                        mSelectCityList = new ArrayList<>();
                    }
                    if (mSelectCityList.size() == provinceItem.getSubjections().size()) {
                        mSelectCityList.clear();
                        mSelectCityList.add(provinceItem);
                    }
                    break;
                }
                case 3: {
                    // When no city list exists, a new empty one is created and becomes [province]
                    // only if that province has no cities.
                    if (null == mSelectCityList) {
                        ProvinceCityModel provinceItem = mSelectProvinceList.get(0);
                        mSelectCityList = new ArrayList<>();
                        if (mSelectCityList.size() == provinceItem.getSubjections().size()) {
                            mSelectCityList.clear();
                            mSelectCityList.add(provinceItem);
                        }
                    }
                    ProvinceCityModel cityItem = mSelectCityList.get(0);
                    if (null == mSelectAreaList) {
                        mSelectAreaList = new ArrayList<>();
                    }
                    // If every area of the first city is chosen, or the city has none, the area
                    // list becomes [city].
                    if (mSelectAreaList.size() == cityItem.getSubjections().size()) {
                        mSelectAreaList.clear();
                        mSelectAreaList.add(cityItem);
                    }
                    break;
                }
                default:
                    break;
            }
            // For one level, the city and area lists are passed unchanged and may be null.
            mCallback.click(mSelectProvinceList, mSelectCityList, mSelectAreaList);
        } else {
            List<ProvinceCityModel> list;
            // The next level's entries are the children of the first selection, or an empty list
            // when nothing is selected; in mode 1 the list is non-null because the callback has
            // just created it.
            if (1 == model) {
                list = mSelectProvinceList.isEmpty() ? new ArrayList<ProvinceCityModel>() : mSelectProvinceList.get(0).getSubjections();
            } else if (2 == model) {
                list = (null == mSelectCityList || mSelectCityList.isEmpty()) ? new ArrayList<ProvinceCityModel>() : mSelectCityList.get(0).getSubjections();
            } else {
                list = (null == mSelectAreaList || mSelectAreaList.isEmpty()) ? new ArrayList<ProvinceCityModel>() : mSelectCityList.get(0).getSubjections();
            }
            refreshItem(model);
            // Advances only while deeper levels remain; for example, with mLevel 3 and model 1 the
            // adapter switches to mode 2 with the cities and scrolls to the top, while at the last
            // level it stays put.
            if (mLevel > model) {
                mAdapter.refreshAllData(model + 1, list);
                mRv.scrollToPosition(0);
            }
        }
    }

    /**
     * 刷新item
     *
     * @param level 等级
     */
    private void refreshItem(@IntRange(from = 0, to = 3) int level) {
        // level counts the levels already chosen (0 for none); select-all is shown only with
        // multiple choice when level is mLevel-1 or mLevel, which means the adapter is showing the
        // last level.
        final int dataLevel = mLevel;
        if (mCanMoreSelect && ((dataLevel - 1 == level) || (dataLevel == level))) {
            ViewEKt.setNewVisibility(mSelectAllTv, View.VISIBLE);
        } else {
            ViewEKt.setNewVisibility(mSelectAllTv, View.GONE);
        }
        // With nothing chosen, the breadcrumb row is hidden and only the hint and list remain.
        if (0 == level) {
            ViewEKt.setNewVisibility(mHintTv, View.VISIBLE);
            ViewEKt.setNewVisibility(mRv, View.VISIBLE);
            mHintTv.setText("请选择省份/地区");
            ViewEKt.setNewVisibility(mSelectProvinceCityRl, View.GONE);
        } else if (1 == level) {
            ViewEKt.setNewVisibility(mSelectProvinceCityRl, View.VISIBLE);
            mProvinceTv.setText(mProvinceNameSb.toString());
            // At the last level only the hint changes; otherwise the city label is shown blank
            // with the unselected icon, and the area label is hidden until a city is picked.
            if (dataLevel == level) {
                mHintTv.setText("请选择城省");
            } else {
                mHintTv.setText("请选择城市");
                ViewEKt.setNewVisibility(mCityIv, View.VISIBLE);
                ViewEKt.setNewVisibility(mCityV, View.VISIBLE);
                ViewEKt.setNewVisibility(mCityTv, View.VISIBLE);
                mCityTv.setText("");
                mCityIv.setImageResource(R.drawable.circular_ffffffio_ef6001co_7r);
                ViewEKt.setNewVisibility(mAreaIv, View.GONE);
                ViewEKt.setNewVisibility(mAreaV, View.GONE);
                ViewEKt.setNewVisibility(mAreaTv, View.GONE);
            }
        } else if (2 == level) {
            // The city icon switches to the filled style once a city name exists.
            String cityName = mCityNameSb.toString();
            if (cityName.isEmpty()) {
                mCityIv.setImageResource(R.drawable.circular_ffffffio_ef6001co_7r);
            } else {
                mCityIv.setImageResource(R.drawable.circular_ef6001c_7r);
            }
            mCityTv.setText(cityName);
            if (dataLevel == level) {
                mHintTv.setText("请选择市");
            } else {
                mHintTv.setText("请选择区");
                ViewEKt.setNewVisibility(mAreaIv, View.VISIBLE);
                ViewEKt.setNewVisibility(mAreaV, View.VISIBLE);
                ViewEKt.setNewVisibility(mAreaTv, View.VISIBLE);
                mAreaTv.setText("");
                mAreaIv.setImageResource(R.drawable.circular_ffffffio_ef6001co_7r);
            }
        } else if (3 == level) {
            // Shows the area text and picks the icon by whether any area has been chosen.
            String areaName = mAreaNameSb.toString();
            mAreaTv.setText(areaName);
            if (areaName.isEmpty()) {
                mAreaIv.setImageResource(R.drawable.circular_ffffffio_ef6001co_7r);
            } else {
                mAreaIv.setImageResource(R.drawable.circular_ef6001c_7r);
            }
        }
    }
}
