/*
 * Shows a timeline of logistics events passed in through fragment arguments. getInstance stores
 * the list under the "datas" key, and initView reads it back and binds one row per event. The
 * first row is drawn as the newest event with a highlighted marker and dark text, the other rows
 * in grey. The connector line is hidden on the last row, and showNoDataImgTip swaps in a
 * placeholder image.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.dispatchmodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.model.dispatch_model.LogisticsModel;
import com.dordavex.basemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度记录--物流轨迹详情
 */
public class LogisticsDetailFragment extends BaseFragment {
    private ImageView ivNoData;
    /**
     * Starts empty and is replaced by the argument list in initView when arguments exist. The
     * adapter also reads its size to find the last row.
     */
    private List<LogisticsModel> models = new ArrayList<>();

    private RecyclerView recycle;

    /**
     * The "datas" key must match the one initView reads.
     */
    public static LogisticsDetailFragment getInstance(ArrayList<LogisticsModel> models){
        LogisticsDetailFragment fragment = new LogisticsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas", models);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dispatch_logistics_detail;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void showNoDataImgTip() {
        ivNoData.setImageResource(R.drawable.no_data_img);
        ivNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(View view) {
        ivNoData = view.findViewById(R.id.iv_no_data);
        if (getArguments() != null) {
            models = getArguments().getParcelableArrayList("datas");
        }
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        CommonAdapter adapter = new CommonAdapter<LogisticsModel>(mContext, R.layout.dispatchmodule_item_logistics_detail_list, models) {
            @Override
            public void convert(CustomViewHolder holder, LogisticsModel mData, int position) {
                ImageView iv_arrive_new = holder.getView(R.id.iv_arrive_new);
                ImageView iv_arrive_old = holder.getView(R.id.iv_arrive_old);
                // The line that links a row to the next one is hidden on the last row; with 3
                // events, only position 2 hides it. INVISIBLE keeps the row's layout space.
                holder.getView(R.id.v_line).setVisibility(position == models.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                TextView date = holder.getView(R.id.tv_date);
                date.setText(mData.getEventDate());
                TextView time = holder.getView(R.id.tv_time);
                time.setText(mData.getEventTime());
                TextView tv_one = holder.getView(R.id.tv_one);
                // A blank description hides the view. Otherwise StringUtils.showNumberLink styles
                // the text with the orange colour resource.
                if(!TextUtils.isEmpty(mData.getEventDesc())){
                    tv_one.setVisibility(View.VISIBLE);
                    tv_one.setText(StringUtils.showNumberLink(mData.getEventDesc(),R.color.text_orange));
                }else{
                    tv_one.setVisibility(View.GONE);
                }
                TextView tv_two = holder.getView(R.id.tv_two);
                if(!TextUtils.isEmpty(mData.getOperatorName())){
                    tv_two.setVisibility(View.VISIBLE);
                    // %1$s is a positional placeholder for the operator name.
                    tv_two.setText(String.format("操作人：%1$s",mData.getOperatorName()));
                }else{
                    tv_two.setVisibility(View.GONE);
                }
                // Both branches set the icons and all four text colours because RecyclerView
                // reuses rows. A reused first row would otherwise keep its dark style at a later
                // position.
                if (position == 0) {
                    iv_arrive_new.setVisibility(View.VISIBLE);
                    iv_arrive_old.setVisibility(View.GONE);
                    date.setTextColor(Color.parseColor("#111111"));
                    time.setTextColor(Color.parseColor("#111111"));
                    tv_one.setTextColor(Color.parseColor("#111111"));
                    tv_two.setTextColor(Color.parseColor("#111111"));
                } else {
                    iv_arrive_new.setVisibility(View.GONE);
                    iv_arrive_old.setVisibility(View.VISIBLE);
                    date.setTextColor(Color.parseColor("#999999"));
                    time.setTextColor(Color.parseColor("#999999"));
                    tv_one.setTextColor(Color.parseColor("#999999"));
                    tv_two.setTextColor(Color.parseColor("#999999"));
                }
            }
        };
        recycle.setAdapter(adapter);
    }


}
