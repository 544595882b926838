/*
 * Shows picked photos in a RecyclerView, where each ImageBean's type picks the row: type 1 becomes
 * an "add" tile and every other type a photo tile with a delete button. getItemViewType passes the
 * bean type to onCreateViewHolder, which inflates the matching layout, and onBindViewHolder fills
 * that row by the same type. Photos load through Glide with caching turned off. Clicks go back to
 * the caller's OnItemClickListener with the row position. The adapter reads the caller's list
 * directly, so changes to that list show only after a notify call.
 */
package com.dordavex.basemodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.AndroidLifecycleUtils;

import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Assigned by reference, not copied, so the caller and the adapter share this list.
     */
    private ArrayList<ImageBean> images;
    private OnItemClickListener listener;
    private LayoutInflater inflater;//解析item布局

    public PhotoPickerAdapter(Context context, ArrayList<ImageBean> images, OnItemClickListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * Returns the bean's own type, so these values decide which layout onCreateViewHolder
     * inflates.
     */
    @Override
    public int getItemViewType(int position) {
        return images.get(position).getType();
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The default block is written first, but Java still matches case 1 before falling to it.
        // Any type other than 1, such as 0, binds as a photo.
        switch (images.get(position).getType()) {
            default: {
                PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
                Uri image = images.get(position).getImageUri();
                // A photo row with no Uri hides its delete button and returns before any click
                // listener is set.
                if (image == null) {
                    photoHolder.delete.setVisibility(View.GONE);
                    return;
                } else {
                    photoHolder.delete.setVisibility(View.VISIBLE);
                    if (AndroidLifecycleUtils.canLoadImage(photoHolder.ivPhoto.getContext())) {
                        // Both the disk and memory caches are skipped, so each bind reloads the
                        // image from its Uri. centerCrop fills the view and crops the overflow.
                        BaseRequestOptions requestOptions = new RequestOptions();
                        ((RequestOptions) requestOptions).centerCrop().placeholder(R.drawable.ic_rectangle_picture_loading)
                                .error(R.drawable.ic_rectangle_picture_error)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        // thumbnail(0.1f) first shows a copy at a tenth of full size until the
                        // full load finishes. For example, a 4000 px wide image shows at 400 px.
                        Glide.with(context).load(image).apply((RequestOptions) requestOptions)
                                .thumbnail(0.1f)
                                .into(photoHolder.ivPhoto);
                    }
                }
                // The lambda captures the position passed to this bind, and that value is what
                // itemClick and deleteClick receive.
                photoHolder.itemView.setOnClickListener(v -> {
                    listener.itemClick(position);
                });
                photoHolder.delete.setOnClickListener(v -> {
                    listener.deleteClick(position);
                });

                break;
            }
            case 1: {
                AddViewHolder addHolder = ((AddViewHolder) holder);
                addHolder.itemView.setOnClickListener(v -> {
                    listener.itemClick(position);
                });
                break;
            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 inflates the add layout. Type 0 and any unknown type inflate the photo layout,
        // matching the bind switch.
        switch (viewType) {
            case 0:
                holder = new PhotoViewHolder(inflater.inflate(R.layout.item_image, parent, false));
                break;
            case 1:
                holder = new AddViewHolder(inflater.inflate(R.layout.item_image_add, parent, false));
                break;
            default:
                holder = new PhotoViewHolder(inflater.inflate(R.layout.item_image, parent, false));
                break;
        }
        return holder;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private  ImageView ivPhoto;
        private View delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holds no child views; its click handler is set on itemView during bind.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both callbacks receive the row position, which indexes the same images list.
     */
    public interface OnItemClickListener {
        void itemClick(int position);//条目点击回调

        void deleteClick(int position);//删除按钮点击回调
    }
}
