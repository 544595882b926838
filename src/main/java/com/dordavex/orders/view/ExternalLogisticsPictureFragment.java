/*
 * Shows the documents attached to a logistics record as a three-column grid. getInstance stores
 * the string list in the fragment arguments. initView reads it back and either shows a no-bills
 * image for a null or empty list or hands the strings to ExternalPictureEvidencePicAdapter.
 */
package com.dordavex.orders.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.orders.R;
import com.dordavex.orders.adapter.ExternalPictureEvidencePicAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExternalLogisticsPictureFragment extends BaseFragment {

    private static final String TAG = ExternalLogisticsPictureFragment.class.getName();
    private ImageView ivNoData;
    private RelativeLayout ll_picture_evidence;

    private RecyclerView rv_picture_evidence;
    private List<String> datas;
    private ExternalPictureEvidencePicAdapter pictureEvidenceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_external_logistics_picture;
    }

    public static ExternalLogisticsPictureFragment getInstance(ArrayList<String>datas) {
        ExternalLogisticsPictureFragment sf = new ExternalLogisticsPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datas",datas);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected void initView(View view) {
        ivNoData=view.findViewById(R.id.iv_no_data);
        if(getArguments()!=null){
            datas=getArguments().getStringArrayList("datas");
        }
        // Returning here leaves the grid without a layout manager or adapter.
        if(datas==null||datas.isEmpty()){
            showNoDataImgTip();
            return;
        }
        ll_picture_evidence = view.findViewById(R.id.ll_picture_evidence);
        rv_picture_evidence=view.findViewById(R.id.rv_picture_evidence);
        // Three items per row, so 7 strings fill two full rows and put one item on a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rv_picture_evidence.setLayoutManager(gridLayoutManager);
        // Turned off so the grid does not take part in nested scrolling with its parent.
        rv_picture_evidence.setNestedScrollingEnabled(false);
        pictureEvidenceAdapter = new ExternalPictureEvidencePicAdapter(mActivity, R.layout.ordersmodul_detail_external_picture_evidence_recycle_item_item, datas);
        rv_picture_evidence.setAdapter(pictureEvidenceAdapter);
    }



    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showNoDataImgTip() {
        ivNoData.setImageResource(R.drawable.no_bills_img);
        ivNoData.setVisibility(View.VISIBLE);
    }
}
