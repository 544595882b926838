/*
 * Shows complaint pictures and opens a full-screen preview when one is tapped. Each bind loads the
 * model's absolute file path into iv_picture through ShowImageUtils. The click handler rebuilds
 * the full picture list from mDatas, so the preview can page through all of them, starting at the
 * tapped position.
 */
package com.dordavex.basemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.mine_model.ComplainPicModel;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.basemodule.view.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉详情中的图片：点击查看大图
 */
public class ComplainPictureAdapter extends CommonAdapter<ComplainPicModel> {

    public ComplainPictureAdapter(Context context, int layoutId, List<ComplainPicModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CustomViewHolder holder, ComplainPicModel model, int position) {
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        ShowImageUtils.showRoundImageWithMemoryCache(mContext, model.getAbsoluteFilePath(), ivPicture, 4);
        ivPicture.setOnClickListener(v -> {
            // The list is built when the picture is tapped, so it reflects mDatas at that moment.
            // For example, with three pictures and a tap on the second, the preview opens at index
            // 1 of three entries.
            ArrayList<ImageBean> photos = new ArrayList<>();
            for (ComplainPicModel pic : mDatas) {
                ImageBean imageBean = new ImageBean(2);
                imageBean.setNetPath(pic.getAbsoluteFilePath());
                photos.add(imageBean);
            }
            PhotoPreview.builder()
                    .setPhotos(photos)
                    .setCurrentItem(position)
                    .start((Activity) mContext);
        });
    }
}
