/*
 * Binds one picture-evidence group per row: a label for the ticket type and a nested three-column
 * grid of its images, drawn by PictureEvidencePicAdapter.
 */
package com.renmenex.thor.dispatchmodule.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmenex.thor.dispatchmodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.dispatch_model.LogisticsPictureEvidenceModel;

import java.util.List;

public class PictureEvidenceAdapter extends CommonAdapter<LogisticsPictureEvidenceModel> {

    public PictureEvidenceAdapter(Context context, int layoutId, List<LogisticsPictureEvidenceModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CustomViewHolder holder, LogisticsPictureEvidenceModel model, int position) {
        TextView typeTv = holder.getView(R.id.tv_picture_evidence_type);
        typeTv.setText(model.getTicketTypeText());

        RecyclerView rv = holder.getView(R.id.rv_picture_evidence_pic);
        // Each bind sets a new layout manager and a new inner adapter, so a recycled row never
        // shows the previous group's pictures.
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Nested scrolling is turned off so the grid scrolls with the outer list instead of on its
        // own.
        rv.setNestedScrollingEnabled(false);
        List<String> picList = model.getTicketPath();
        PictureEvidencePicAdapter picAdapter = new PictureEvidencePicAdapter(mContext,
                R.layout.dispatchmodule_detail_picture_evidence_recycle_item_item, picList);
        rv.setAdapter(picAdapter);
    }
}
