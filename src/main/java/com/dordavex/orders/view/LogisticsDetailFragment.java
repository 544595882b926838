/*
 * Shows a carrier order's logistics detail: the vehicle and driver line, the event timeline passed
 * in through arguments, and, when a plate number exists, the vehicle's current position and a
 * summary of its last 24 hours of track. getInstance stores everything in arguments, and initView
 * reads them into models and carNum and fills the list. initData then uses carNum to ask
 * LocationPresenter for position and track, so it depends on initView having set carNum. Results
 * come back through refreshPosition, refreshUI, or failUI.
 */
package com.dordavex.orders.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.LocationContract;
import com.dordavex.orders.model.LocationLineModel;
import com.dordavex.orders.model.LocationPositionModel;
import com.dordavex.orders.model.LogisticsModel;
import com.dordavex.orders.model.LonAndLatModel;
import com.dordavex.orders.model.VehicleLatestPositionModel;
import com.dordavex.orders.presenter.LocationPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 运单物流详情：车辆当前位置、近24小时轨迹与物流节点
 */
public class LogisticsDetailFragment extends BaseFragment<LocationPresenter> implements LocationContract.View {
    private RecyclerView recycle;
    /**
     * Replaced by the argument list in initView; it becomes null if the arguments lack "datas",
     * which the empty check handles.
     */
    private List<LogisticsModel> models = new ArrayList<>();
    private ImageView ivNoData;
    private TextView tv_car;
    private TextView tv_position;
    private TextView tv_track;
    private String carNum;

    /**
     * driverName is only used to build the header text and is not kept in a field.
     */
    public static LogisticsDetailFragment getInstance(String carNum, String driverName, ArrayList<LogisticsModel> models) {
        LogisticsDetailFragment sf = new LogisticsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas", models);
        bundle.putString("carNum", carNum);
        bundle.putString("driverName", driverName);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ordersmodule_fragment_logistics_detail;
    }

    @Override
    protected void initView(View view) {
        ivNoData = view.findViewById(R.id.iv_no_data);
        tv_car = view.findViewById(R.id.tv_car);
        tv_position = view.findViewById(R.id.tv_position);
        tv_track = view.findViewById(R.id.tv_track);
        // Without arguments carNum stays null, so initData sends no location requests.
        if (getArguments() != null) {
            models = getArguments().getParcelableArrayList("datas");
            carNum = getArguments().getString("carNum");
            String driverName = getArguments().getString("driverName");
            // carNum "X" with driverName "Y" shows "X  Y", with two spaces between; an empty
            // driver name shows the plate alone.
            tv_car.setText(TextUtils.isEmpty(driverName) ? carNum : carNum + "  " + driverName);
        }
        // With no events the list is never set up and only the no-data image shows; this return
        // does not stop initData's location requests.
        if (models == null || models.isEmpty()) {
            showNoDataImgTip();
            return;
        }
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        recycle.setAdapter(new CommonAdapter<LogisticsModel>(mContext, R.layout.ordersmodule_item_external_logistics_detail_list, models) {
            @Override
            public void convert(CustomViewHolder holder, LogisticsModel model, int position) {
                // Row 0 gets the iv_arrive_new marker and every other row gets iv_arrive_old.
                holder.getView(R.id.iv_arrive_new).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_arrive_old).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                // INVISIBLE keeps the line's space on the last row but stops the connector from
                // drawing below the final node.
                holder.getView(R.id.v_line).setVisibility(position == models.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                TextView date = holder.getView(R.id.tv_date);
                date.setText(model.getEventDate());
                TextView time = holder.getView(R.id.tv_time);
                time.setText(model.getEventTime());
                TextView one = holder.getView(R.id.tv_one);
                // The description row is hidden when the text is empty.
                one.setVisibility(TextUtils.isEmpty(model.getEventDesc()) ? View.GONE : View.VISIBLE);
                one.setText(StringUtils.showNumberLink(String.valueOf(model.getEventDesc()), R.color.text_orange));
                TextView two = holder.getView(R.id.tv_two);
                two.setVisibility(TextUtils.isEmpty(model.getOperatorName()) ? View.GONE : View.VISIBLE);
                two.setText(String.format("操作人：%1$s", model.getOperatorName()));
                TextView three = holder.getView(R.id.tv_three);
                // The ticket row appears only for a non-empty count other than "0"; a count of "3"
                // shows "<type>：3张".
                boolean hasTicket = !TextUtils.isEmpty(model.getTicketCount()) && !"0".equals(model.getTicketCount());
                three.setVisibility(hasTicket ? View.VISIBLE : View.GONE);
                three.setText(StringUtils.showNumberLink(String.format("%1$s：%2$s张", model.getTicketTypeText(), model.getTicketCount()), R.color.text_orange));
                // Row 0 is drawn dark and later rows grey, and the colour is applied to all five
                // texts.
                int color = Color.parseColor(position == 0 ? "#111111" : "#999999");
                date.setTextColor(color);
                time.setTextColor(color);
                one.setTextColor(color);
                two.setTextColor(color);
                three.setTextColor(color);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a plate neither request is sent, so the position and track lines stay hidden.
        if (TextUtils.isEmpty(carNum)) {
            return;
        }
        mPresenter = new LocationPresenter(this);
        mPresenter.currentPosition(carNum);
        // Both ends of the window use this pattern. The start is now minus 86,400,000 ms, which is
        // 24 h.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        mPresenter.getLocationLine(carNum, format.format(new Date(now - 24 * 3600 * 1000L)), format.format(new Date(now)));
    }

    @Override
    public void showNoDataImgTip() {
        ivNoData.setImageResource(R.drawable.no_data_img);
        ivNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshPosition(LocationPositionModel model) {
        // A null model or a null latest position leaves the position line hidden.
        VehicleLatestPositionModel position = model == null ? null : model.getVehicleLatestPosition();
        if (position == null) {
            return;
        }
        // The address comes from the latest position, while the time comes from the outer model's
        // upload time.
        tv_position.setText(String.format("当前位置：%1$s（%2$s）", position.getAdr(), model.getUploadTime()));
        tv_position.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUI(LocationLineModel model) {
        // A null or empty point list shows "暂无轨迹" through failUI.
        List<LonAndLatModel> points = model == null ? null : model.getLonAndLatList();
        if (points == null || points.isEmpty()) {
            failUI();
            return;
        }
        // Sums straight-line distances between consecutive points. Three points 400 m and 600 m
        // apart give 1000 m, shown as "约1.0公里". A single point gives 0, shown as "1个定位点，约0.0公里".
        float meters = 0;
        for (int i = 1; i < points.size(); i++) {
            LonAndLatModel a = points.get(i - 1);
            LonAndLatModel b = points.get(i);
            // DPoint takes latitude first, then longitude.
            meters += CoordinateConverter.calculateLineDistance(new DPoint(a.getLatDouble(), a.getLogDouble()),
                    new DPoint(b.getLatDouble(), b.getLogDouble()));
        }
        // meters / 1000 is float division, so %.1f rounds to one decimal place of kilometres.
        tv_track.setText(String.format(Locale.CHINA, "近24小时轨迹：%1$d个定位点，约%2$.1f公里", points.size(), meters / 1000));
        tv_track.setVisibility(View.VISIBLE);
    }

    @Override
    public void failUI() {
        // Shared by the empty-track case in refreshUI and by the presenter's failure path.
        tv_track.setText("暂无轨迹");
        tv_track.setVisibility(View.VISIBLE);
    }
}
