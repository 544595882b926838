/*
 * Shows one evidence group's picture URLs as rounded, memory-cached images, and opens a photo
 * preview of the whole group starting at the tapped picture. The preview list of ImageBean objects
 * is built once in the constructor, in the same order as the URLs, so the adapter position doubles
 * as the preview index.
 */
package com.dordavex.orders.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.orders.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureEvidencePicAdapter extends CommonAdapter<String> {

    private Activity context;
    private ArrayList<ImageBean> datas = new ArrayList<>();

    public PictureEvidencePicAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        // Throws ClassCastException unless the caller passes an Activity, which
        // PictureEvidenceAdapter does by forwarding its own mContext.
        this.context = (Activity) context;
        // A null or empty list produces an empty preview list.
        if (datas != null && datas.size()>0) {
            Iterator<String> iterator = datas.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                ImageBean imageBean = new ImageBean(2);
                imageBean.setNetPath(next);
                this.datas.add(imageBean);
            }
        }
    }

    @Override
    public void convert(CustomViewHolder holder, String s, int position) {
        ImageView picIv = holder.getView(R.id.iv_picture_evidence_img);
        ShowImageUtils.showRoundImageWithMemoryCache(mContext, s, picIv, 4);
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPreview.builder()
                        .setPhotos(datas)
                        .setCurrentItem(position)
                        .start(context);
            }
        });
    }
}
