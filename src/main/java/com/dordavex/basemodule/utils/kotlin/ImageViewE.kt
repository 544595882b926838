/*
 * Loads an image path, URL or resource into an ImageView as a bitmap through Glide, with
 * placeholder, error and empty-path images and optional rounded corners.
 */
package com.dordavex.basemodule.utils.kotlin

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dordavex.basemodule.R
import com.dordavex.basemodule.common.QiyaApp

@JvmOverloads
fun ImageView.glideIntoAsBitmapPath(
    path: Any?,
    roundDp: Int = 0,
    @DrawableRes loadingPic: Int = R.drawable.ic_circular_picture_loading,
    @DrawableRes errorPic: Int = R.drawable.ic_circular_picture_error,
    @DrawableRes noPic: Int = R.drawable.ic_circular_picture_no
) {
    // The fallback, which Glide shows for a null model, reuses errorPic. Null paths are swapped
    // for noPic below, so this fallback is rarely reached.
    var requestOptions = RequestOptions()
        .placeholder(loadingPic)
        .error(errorPic)
        .fallback(errorPic)
    // roundDp is in dp and is converted to pixels. A value of zero or below leaves the corners
    // square.
    if (roundDp > 0) {
        requestOptions = requestOptions.transform(RoundedCorners(roundDp.dp2px()))
    }
    // Uses the application context, so the request follows the application lifecycle rather than
    // that of the view's screen.
    Glide.with(QiyaApp.getInstance().applicationContext)
        .asBitmap()
        .apply(requestOptions)
        .load(
            if (path == null || path is String && path.isEmpty()) {
                noPic
            } else {
                path
            }

        )
        .into(this)

}
