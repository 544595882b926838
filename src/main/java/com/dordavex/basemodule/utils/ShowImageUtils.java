/*
 * Two Glide helpers that load a URL into an ImageView: one caches on disk and shows an error image
 * on failure, the other crops to rounded corners and skips the disk cache.
 */
package com.dordavex.basemodule.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载网络图片
 */
public class ShowImageUtils {

    /**
     * 带磁盘缓存加载图片，失败时显示 errorRes
     */
    public static void showImageViewWithCacheRrrorImg(Context context, int errorRes, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL caches both the downloaded source and the transformed result.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().error(errorRes).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 圆角图片（radius 单位 dp），只用内存缓存
     */
    public static void showRoundImageWithMemoryCache(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. The
        // radius is converted from dp to px and kept at 1 or more, because Glide's RoundedCorners
        // requires a positive radius.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(ViewUtils.dp2px(radius), 1)))
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }
}
