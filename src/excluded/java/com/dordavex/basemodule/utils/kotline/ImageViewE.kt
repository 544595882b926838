/*
 * Loads an image source into an ImageView as a bitmap through Glide, using the application context
 * rather than the view's own context. Drawable resources cover the loading, failure and
 * missing-path states.
 */
package com.dordavex.basemodule.utils.kotline

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dordavex.basemodule.R
import com.dordavex.basemodule.common.QiyaApp

/**
 * 类型ImageView 加载本地Bitmap
 *
 * @param path 图片路径，可以是网络地址
 * @param loadingPic 加载中的展位图，图片默认资源ic_circular_picture_loading
 * @param errorPic 加载失败展位图，图片默认资源ic_circular_picture_error
 * @param noPic 路径为空时的图片，图片默认资源ic_circular_picture_no
 */
@JvmOverloads
fun ImageView.glideIntoAsBitmapPath(path: Any?,@DrawableRes loadingPic: Int = R.drawable.ic_circular_picture_loading,
                                    @DrawableRes errorPic: Int = R.drawable.ic_circular_picture_error,
                                    @DrawableRes noPic:Int = R.drawable.ic_circular_picture_no){
    // The error drawable also serves as the fallback, which Glide shows when the loaded model is
    // null.
    val options: RequestOptions = RequestOptions()
        .placeholder(loadingPic) //加载时图片
        .error(errorPic) //加载失败图片
        .fallback(errorPic)
    // A null path or an empty String is replaced by noPic before loading; any other value goes to
    // Glide unchanged.
    Glide.with(QiyaApp.getInstance().applicationContext)
        .asBitmap()
        .apply(options)
        .load(if(path == null) noPic else if(path is String && path.isEmpty()) noPic else path)
        .into(this)
}
