/*
 * Builds the Intent that starts PhotoPreviewActivity, using the extra keys below, which that
 * activity reads back. Each setter writes into the single Intent held by the builder, and start
 * sets the target class and launches it. Settings stay in that Intent, so reusing a builder
 * carries them over.
 */
package com.dordavex.basemodule.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.model.ImageBean;

import java.util.ArrayList;

/**
 * 看大图：PhotoPreview.builder().setPhotos(list).setCurrentItem(i).start(context)；
 * "添加"格（type 1）不算，可叠加一层水印提示布局
 */
public class PhotoPreview {

    static final String EXTRA_PHOTOS = "PHOTOS";
    static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";
    static final String EXTRA_WATER_MARK_LAYOUT = "WATER_MARK_LAYOUT";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private final Intent mIntent = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<ImageBean> photos) {
            ArrayList<ImageBean> list = new ArrayList<>();
            if (photos != null) {
                for (ImageBean bean : photos) {
                    // Type 1 entries are dropped, so setCurrentItem must index the filtered list;
                    // for [add, a, b], photo b is index 1.
                    if (bean.getType() != 1) {
                        list.add(bean);
                    }
                }
            }
            // An empty list is stored even for null input, so the activity always receives a list.
            mIntent.putParcelableArrayListExtra(EXTRA_PHOTOS, list);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mIntent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        /**
         * 每张图上叠加的布局（如"仅供认证使用"的水印提示）
         */
        public PhotoPreviewBuilder setWaterMarkLayoutRes(int layoutRes) {
            mIntent.putExtra(EXTRA_WATER_MARK_LAYOUT, layoutRes);
            return this;
        }

        public void start(Context context) {
            mIntent.setClass(context, PhotoPreviewActivity.class);
            context.startActivity(mIntent);
        }

        public void start(Fragment fragment) {
            // requireContext throws if the fragment is not attached.
            mIntent.setClass(fragment.requireContext(), PhotoPreviewActivity.class);
            fragment.startActivity(mIntent);
        }

        public void start(Context context, Fragment fragment) {
            mIntent.setClass(context, PhotoPreviewActivity.class);
            fragment.startActivity(mIntent);
        }
    }
}
