/*
 * Shows online images in a grid of item_image rows, loading each item's network path into iv_photo
 * with Glide. Tapping an item opens PhotoPreview over the whole list, starting at that item's
 * position. The adapter reads the caller's list directly for the item count, for binding and for
 * the preview.
 */
package com.dordavex.basemodule.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.AndroidLifecycleUtils;
import com.dordavex.basemodule.view.PhotoPreview;

import java.util.ArrayList;

/**
 *        在线图片展示适配器
 */
public class PhotoOnlineAdapter extends RecyclerView.Adapter<PhotoOnlineAdapter.PhotoViewHolder> {



    private ArrayList<ImageBean> images;
    private LayoutInflater inflater;
    private Activity mContext;

    public PhotoOnlineAdapter(Activity context, ArrayList<ImageBean> images) {
        this.images = images;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder viewHolder, int i) {

        final ImageBean info = images.get(i);

        Uri uri = Uri.parse(info.getNetPath());
        // If canLoadImage returns false, no request is made and the view keeps whatever it showed
        // before.
        if(AndroidLifecycleUtils.canLoadImage(viewHolder.ivPhoto.getContext())) {
            BaseRequestOptions<RequestOptions>  options = new RequestOptions();

            options.centerCrop()
                    .placeholder(R.drawable.ic_rectangle_picture_loading)
                    .error(R.drawable.ic_rectangle_picture_error);

            // thumbnail(0.1f) first shows a copy at one tenth of the size while the full image
            // loads.
            Glide.with(mContext).load(uri)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(viewHolder.ivPhoto);
        }
        // Returning true consumes every touch event, so the click is fired by hand on ACTION_UP.
        viewHolder.itemView.setOnTouchListener((v, event) ->{
                if(event.getAction() == MotionEvent.ACTION_UP){
                    viewHolder.itemView.performClick();
                }
                return true;
        });
        // Position i is captured at bind time, so it goes stale if items are inserted or removed
        // without a rebind.
        viewHolder.itemView.setOnClickListener(v -> PhotoPreview.builder()
                .setPhotos(images)
                .setCurrentItem(i)
                .start(mContext));
    }

    @NonNull
    @Override
    public PhotoOnlineAdapter.PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //找到对应自定图片布局 把引入的item_image布局找到
        View view = inflater.inflate(R.layout.item_image, viewGroup, false);

        return new PhotoViewHolder(view);
    }


    /**
     * The item_image layout must contain iv_photo; otherwise ivPhoto is null and binding fails.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;

        PhotoViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo);
        }
    }
}
