/*
 * Shows a list of logistics picture evidence passed in through fragment arguments under "datas".
 * initView builds the list with PictureEvidenceAdapter only when there is at least one item, and
 * otherwise shows a no-bills placeholder image.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.adapter.PictureEvidenceAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.model.dispatch_model.LogisticsPictureEvidenceModel;

import java.util.ArrayList;
import java.util.List;

public class LogisticsPictureFragment extends BaseFragment {
    private static final String TAG = LogisticsPictureFragment.class.getName();
    private ImageView ivNoData;

    /**
     * Stays null when the fragment has no arguments.
     */
    private List<LogisticsPictureEvidenceModel> datas;

    private PictureEvidenceAdapter pictureEvidenceAdapter;
    private RelativeLayout ll_picture_evidence;
    private RecyclerView rv_picture_evidence;

    public static LogisticsPictureFragment getInstance(ArrayList<LogisticsPictureEvidenceModel> models){
        LogisticsPictureFragment fragment = new LogisticsPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas", models);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        ivNoData = view.findViewById(R.id.iv_no_data);
        if (getArguments() != null) {
            datas = getArguments().getParcelableArrayList("datas");
        }
        // Null or empty data takes the placeholder branch, and ll_picture_evidence and
        // rv_picture_evidence are then never looked up and stay null.
        if(datas != null && datas.size()>0){
            ll_picture_evidence = view.findViewById(R.id.ll_picture_evidence);
            rv_picture_evidence = view.findViewById(R.id.rv_picture_evidence);
            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size,
            // so it can skip relayout of itself.
            rv_picture_evidence.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
            rv_picture_evidence.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, the list scrolls with its parent instead of on its own.
            rv_picture_evidence.setNestedScrollingEnabled(false);//禁用滚动事件
            pictureEvidenceAdapter=new PictureEvidenceAdapter(mContext, R.layout.dispatchmodule_detail_picture_evidence_recycle_item,datas);

            rv_picture_evidence.setAdapter(pictureEvidenceAdapter);
        }else{
            showNoDataImgTip();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dispatch_logistics_picture;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showNoDataImgTip() {
        // Uses the no_bills_img placeholder, not the no_data_img image that the detail fragment
        // uses.
        ivNoData.setImageResource(R.drawable.no_bills_img);
        ivNoData.setVisibility(View.VISIBLE);
    }
}
