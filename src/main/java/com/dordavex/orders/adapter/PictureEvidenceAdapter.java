/*
 * Binds each picture-evidence group as a type label above a nested three-column grid of that
 * group's ticket picture URLs, rendered by PictureEvidencePicAdapter. mContext is handed to the
 * nested adapter, which casts it to Activity, so this adapter must also be created with an
 * Activity context.
 */
package com.dordavex.orders.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.orders.R;
import com.dordavex.orders.model.LogisticsPictureEvidenceModel;

import java.util.List;

public class PictureEvidenceAdapter extends CommonAdapter<LogisticsPictureEvidenceModel> {

    public PictureEvidenceAdapter(Context context, int layoutId, List<LogisticsPictureEvidenceModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CustomViewHolder holder, LogisticsPictureEvidenceModel logisticsPictureEvidenceModel, int position) {
        TextView typeTv = holder.getView(R.id.tv_picture_evidence_type);
        typeTv.setText(logisticsPictureEvidenceModel.getTicketTypeText());
        RecyclerView picRv = holder.getView(R.id.rv_picture_evidence_pic);
        // A fresh layout manager and nested adapter are created on every bind, because a recycled
        // holder may still be showing another group's pictures.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3);
        picRv.setLayoutManager(gridLayoutManager);
        picRv.setNestedScrollingEnabled(false);//设置禁止滑动

        // Each group's path list goes straight into the nested adapter, which builds its own
        // preview list from it at construction.
        List<String> allPathUrls = logisticsPictureEvidenceModel.getTicketPath();
        PictureEvidencePicAdapter picAdapter = new PictureEvidencePicAdapter(mContext, R.layout.ordersmodul_detail_picture_evidence_recycle_item_item, allPathUrls);
        picRv.setAdapter(picAdapter);
    }
}
