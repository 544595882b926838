/*
 * Shows a bottom-anchored dialog fragment that lists goods as name and amount with a unit
 * appended. newInstance stores the unit and the list in the arguments Bundle, and onCreate reads
 * them back into fields. onCreate also keeps the host activity in a SoftReference. initView then
 * wires the close icon and builds the list adapter from those fields, so it relies on onCreate
 * having run first. initWindow sets the window to full width and two-thirds of the screen height,
 * placed at the bottom.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailGoodsInfo;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 货物明细列表dialog
 */
public class DFDispatchDetail extends DFBase {

    private ImageView mCloseIv;
    private RecyclerView mRv;
    /**
     * A soft reference to the host, rebuilt in onCreate and cleared in onDestroyView. initRv skips
     * list setup if it has been cleared by then.
     */
    private SoftReference<Activity> mActivity;
    private List<DispatchDetailGoodsInfo> mData;
    private String mUnit;

    private void initData() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return;
        }
        // Unchecked cast. The Bundle holds whatever newInstance stored under "data", which could
        // be null if null was passed.
        mData = (List<DispatchDetailGoodsInfo>) bundle.getSerializable("data");
        mUnit = bundle.getString("unit");
    }

    private void initEvent() {
        mCloseIv.setOnClickListener(view -> {
            this.dismiss();
        });
    }

    private void initRv() {
        // If the soft reference has been collected, the method returns early and the list is left
        // without a layout manager or adapter.
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        CommonAdapter<DispatchDetailGoodsInfo> adapter = new CommonAdapter<DispatchDetailGoodsInfo>(activity, R.layout.item_dispatch_list_detail, mData) {
            @Override
            public void convert(CustomViewHolder holder, DispatchDetailGoodsInfo detailGoodsInfo, int position) {
                TextView name_tv = (TextView) holder.getView(R.id.name_tv);
                TextView value_tv = (TextView) holder.getView(R.id.value_tv);
                name_tv.setText(detailGoodsInfo.getGoodsName());
                // The unit is appended straight after the amount with no space, so an amount of 12
                // and a unit of "kg" show "12kg". A null unit appends "null".
                value_tv.setText(detailGoodsInfo.getAmount() + mUnit);
            }
        };
        mRv.setAdapter(adapter);
    }

    public static DFDispatchDetail newInstance(String unit, List<DispatchDetailGoodsInfo> data) {
        Bundle bundle = new Bundle();
        bundle.putString("unit", unit);
        // The list must implement Serializable, as ArrayList does, or this cast throws
        // ClassCastException.
        bundle.putSerializable("data", (Serializable) data);
        DFDispatchDetail fragment = new DFDispatchDetail();
        fragment.setArguments(bundle);
        return fragment;
    }

    @LayoutRes
    @Override
    public int createView() {
        return R.layout.df_dispatch_list_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any reference left from an earlier onCreate before holding the current activity.
        if (this.mActivity != null) {
            this.mActivity.clear();
        }
        this.mActivity = null;
        this.mActivity = new SoftReference<>(this.getActivity());
        // Reads the arguments here, so mData and mUnit are set before the view is built in
        // initView.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the activity reference along with the view.
        if (this.mActivity != null) {
            this.mActivity.clear();
            this.mActivity = null;
        }
    }

    @Override
    protected void initView(View v) {
        this.mCloseIv = v.findViewById(R.id.close_iv);
        this.mRv = v.findViewById(R.id.rv);
        // Both helpers use the views found just above, so these lookups must come first.
        initEvent();
        initRv();
    }

    @Override
    protected void initWindow(Window window) {
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a 1920-pixel-high screen the window height is (int)(1920 × 0.66) = 1267
        // pixels, with full width and bottom gravity.
        lp.height = (int) (point.y * 0.66);
        lp.gravity = Gravity.BOTTOM;
        // The window animation comes from the anim_popup_dir style resource.
        lp.windowAnimations = R.style.anim_popup_dir;
        window.setAttributes(lp);
    }
}
