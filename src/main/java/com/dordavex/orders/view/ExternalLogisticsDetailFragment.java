/*
 * Shows a vehicle number above a vertical list of logistics events. getInstance stores the event
 * list and vehicle number in the fragment arguments. initView reads them back and always sets the
 * vehicle text. For a null or empty list it shows a no-data image; otherwise it binds a
 * CommonAdapter whose convert fills one timeline row per event. The first row is drawn with its
 * own icon and dark text, and every later row with another icon and grey text.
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

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.orders.R;
import com.dordavex.orders.model.ExternalLogisticsModel;

import java.util.ArrayList;
import java.util.List;

public class ExternalLogisticsDetailFragment extends BaseFragment {
    private RecyclerView recycle;
    private List<ExternalLogisticsModel> models=new ArrayList<>();
    private ImageView ivNoData;
    private TextView tv_car;
    private String carNum;

    /**
     * Passing data through a Bundle rather than a constructor lets the arguments be restored if
     * the system recreates the fragment.
     */
    public static ExternalLogisticsDetailFragment getInstance(String carNum,ArrayList<ExternalLogisticsModel> models) {
        ExternalLogisticsDetailFragment sf = new ExternalLogisticsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas",models);
        bundle.putString("carNum",carNum);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_external_logistics_detail;
    }

    @Override
    protected void initView(View view) {
        ivNoData = view.findViewById(R.id.iv_no_data);
        // Without arguments, models keeps its empty initial list and carNum stays null, which
        // leads to the no-data branch.
        if(getArguments()!=null){
            models=getArguments().getParcelableArrayList("datas");
            carNum=getArguments().getString("carNum");
        }
        tv_car=view.findViewById(R.id.tv_car);
        tv_car.setText(carNum);
        // Returning here skips RecyclerView setup entirely; the vehicle number has already been
        // set above.
        if(models==null||models.isEmpty()){
            showNoDataImgTip();
            return;
        }
        recycle=view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(mActivity));
        CommonAdapter<ExternalLogisticsModel> adapter= new CommonAdapter<ExternalLogisticsModel>(mActivity, R.layout.ordersmodule_item_external_logistics_detail_list, models) {
            @Override
            public void convert(CustomViewHolder holder, ExternalLogisticsModel externalLogisticsModel, int position) {
                ImageView iv_arrive = holder.getView(R.id.iv_arrive_new);
                ImageView iv_arrive_old = holder.getView(R.id.iv_arrive_old);
                View v_line = holder.getView(R.id.v_line);
                // The connector line is hidden on the last row only. With 3 events, position 2
                // gets INVISIBLE, which keeps its layout space, unlike GONE.
                v_line.setVisibility(position == models.size() - 1 ? View.INVISIBLE : View.VISIBLE);

                TextView date = holder.getView(R.id.tv_date);
                date.setText(externalLogisticsModel.getEventDate());
                TextView time = holder.getView(R.id.tv_time);
                time.setText(externalLogisticsModel.getEventTime());
                TextView one = holder.getView(R.id.tv_one);
                // A null or empty description hides this line; otherwise the text goes through
                // StringUtils.showNumberLink with the orange colour resource.
                if(!TextUtils.isEmpty(externalLogisticsModel.getEventDesc())) {
                    one.setText(StringUtils.showNumberLink(externalLogisticsModel.getEventDesc(), R.color.text_orange));
                }else{
                    one.setVisibility(View.GONE);
                }
                TextView two = holder.getView(R.id.tv_two);
                if(!TextUtils.isEmpty(externalLogisticsModel.getOperatorName())) {
                    // The prefix is an operator label, followed by the operator name.
                    two.setText(String.format("操作人：%1$s", externalLogisticsModel.getOperatorName()));
                }else{
                    two.setVisibility(View.GONE);
                }
                TextView three = holder.getView(R.id.tv_three);
                // The document-count line is hidden when the count is empty or the string "0". A
                // count of "3" becomes 单据：3张 before passing through showNumberLink.
                if (!TextUtils.isEmpty(externalLogisticsModel.getTicketCount())&&!"0".equals(externalLogisticsModel.getTicketCount())) {
                    three.setText(StringUtils.showNumberLink(String.format("%1$s：%2$s张","单据",externalLogisticsModel.getTicketCount()), R.color.text_orange));
                }else{
                    three.setVisibility(View.GONE);
                }
                // Position 0 gets the iv_arrive_new icon and #111111 text, and every other
                // position gets iv_arrive_old and #999999. Both branches set all five text views,
                // so a recycled row never keeps the other style's colours.
                if (position == 0) {
                    iv_arrive.setVisibility(View.VISIBLE);
                    iv_arrive_old.setVisibility(View.GONE);
                    date.setTextColor(Color.parseColor("#111111"));
                    time.setTextColor(Color.parseColor("#111111"));
                    one.setTextColor(Color.parseColor("#111111"));
                    two.setTextColor(Color.parseColor("#111111"));
                    three.setTextColor(Color.parseColor("#111111"));
                } else {
                    iv_arrive.setVisibility(View.GONE);
                    iv_arrive_old.setVisibility(View.VISIBLE);
                    date.setTextColor(Color.parseColor("#999999"));
                    time.setTextColor(Color.parseColor("#999999"));
                    one.setTextColor(Color.parseColor("#999999"));
                    two.setTextColor(Color.parseColor("#999999"));
                    three.setTextColor(Color.parseColor("#999999"));
                }
            }
        };
        recycle.setAdapter(adapter);
    }



    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showNoDataImgTip() {
        ivNoData.setImageResource(R.drawable.no_data_img);
        ivNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }
}
