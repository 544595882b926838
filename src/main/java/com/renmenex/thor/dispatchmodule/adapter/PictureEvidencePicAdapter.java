/*
 * Shows one evidence image per grid cell from its URL. A tap opens a full preview at that
 * position, built from ImageBean wrappers of the same URLs.
 */
package com.renmenex.thor.dispatchmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renmenex.thor.dispatchmodule.R;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.basemodule.view.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

public class PictureEvidencePicAdapter extends CommonAdapter<String> {

    /**
     * Holds preview entries made once in the constructor, one per URL in the same order, so an
     * item's position also indexes its preview photo.
     */
    private ArrayList<ImageBean> datas = new ArrayList<>();
    private Activity context;

    public PictureEvidencePicAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        // The context must be an Activity, or this cast throws ClassCastException; the preview is
        // started from it.
        this.context = (Activity) context;
        // A null list leaves the preview list empty instead of throwing.
        if (datas != null) {
            for (String pic : datas) {
                ImageBean imageBean = new ImageBean(2);
                imageBean.setNetPath(pic);
                this.datas.add(imageBean);
            }
        }
    }

    @Override
    public void convert(CustomViewHolder holder, String pic, int position) {
        final ImageView ivImg = holder.getView(R.id.iv_picture_evidence_img);
        // Loads the URL into a rounded image, using the library's memory cache.
        ShowImageUtils.showRoundImageWithMemoryCache(mContext, pic, ivImg, 4);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreview.builder()
                        .setPhotos(datas)
                        .setCurrentItem(position)
                        .start(context);
            }
        });
    }
}
