/*
 * Entry point for picking photos. A builder fills one Intent with the count, camera, preview and
 * already-selected extras, then starts PhotoPickerActivity for a result. toImageBean turns a local
 * image into an ImageBean with a watermarked copy: the file is decoded into a mutable bitmap, and
 * the capture date and address are drawn at the lower right. The text is white with a black
 * shadow, and the result is saved as a JPEG under the cache folder. The camera screen reuses
 * REQUEST_CODE and KEY_SELECTED_PHOTOS, so callers read both results the same way.
 */
package com.dordavex.basemodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.PictureInfo;
import com.dordavex.basemodule.utils.PictureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 选图：PhotoPicker.builder().setPhotoCount(n)...start(activity)；
 * 结果在 onActivityResult(REQUEST_CODE) 的 "SELECTED_PHOTOS" 中（ImageBean：本地路径、Uri、加了水印的副本）
 */
public class PhotoPicker {

    /**
     * Shared with CameraActivity, so one onActivityResult branch serves both the picker and the
     * camera.
     */
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    /**
     * Package-private, so only classes in this package can see these extra keys.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        /**
         * A single Intent is filled across the builder calls and reused by start, so starting the
         * same builder twice sends the same extras.
         */
        private final Intent mIntent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mIntent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mIntent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        /**
         * 已选的图（本地的与已在服务器上的；"添加"格不算）
         */
        public PhotoPickerBuilder setSelected(ArrayList<ImageBean> selected) {
            ArrayList<ImageBean> photos = new ArrayList<>();
            if (selected != null) {
                for (ImageBean bean : selected) {
                    // Beans of type 1 are left out, and every other bean is passed on in its
                    // original order.
                    if (bean.getType() != 1) {
                        photos.add(bean);
                    }
                }
            }
            // The list is always put, and is empty when selected is null.
            mIntent.putParcelableArrayListExtra(EXTRA_ORIGINAL_PHOTOS, photos);
            return this;
        }

        private Intent getIntent(Context context) {
            // The target class is set only at start time, using whichever context starts it.
            mIntent.setClass(context, PhotoPickerActivity.class);
            return mIntent;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Fragment fragment) {
            start(fragment, REQUEST_CODE);
        }

        public void start(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(fragment.requireContext()), requestCode);
        }
    }

    /**
     * 本地图片 → ImageBean，并在缓存目录中生成一张右下角印有拍摄时间、星期与地点的副本（上传用）
     */
    public static ImageBean toImageBean(Context context, Uri uri, String localPath) {
        ImageBean bean = new ImageBean(localPath);
        bean.setImageUri(uri);
        // The watermark path is null when decoding or saving fails; the bean keeps its original
        // path either way.
        bean.setWaterMarkPath(waterMark(context, localPath));
        return bean;
    }

    private static String waterMark(Context context, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for a mutable bitmap so a Canvas can draw on it. The check below copies it to
        // ARGB_8888 when the decoder returned an immutable one.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        if (bitmap == null) {
            return null;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        PictureInfo info = PictureUtils.getPicInfo(localPath);
        // Uses the date, time and weekday read by PictureUtils when a date is present. Otherwise
        // it falls back to the current time in the yyyy-MM-dd HH:mm format.
        String date = TextUtils.isEmpty(info.getPicDate())
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())
                : info.getPicDate() + " " + info.getPicTime() + " " + info.getPicWeek();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The text size is one thirtieth of the width, but never below 12px. For example, 3000px
        // wide gives 100px, and 300px wide gives 12px.
        paint.setTextSize(Math.max(bitmap.getWidth() / 30f, 12f));
        paint.setTextAlign(Paint.Align.RIGHT);
        // The right-aligned text ends half a text size in from the right and bottom edges. At size
        // 100 on a 3000x4000 image, the bottom baseline ends at (2950, 3950).
        float x = bitmap.getWidth() - paint.getTextSize() / 2;
        float y = bitmap.getHeight() - paint.getTextSize() / 2;
        // When an address exists, it takes the bottom line and the date moves up 1.3 text sizes,
        // which is 130px at size 100.
        if (!TextUtils.isEmpty(info.getPicAddress())) {
            canvas.drawText(info.getPicAddress(), x, y, paint);
            y -= paint.getTextSize() * 1.3f;
        }
        canvas.drawText(date, x, y, paint);
        File dir = new File(context.getCacheDir(), "watermark");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name carries the hex hash of the full path, so images with the same file name from
        // different folders seldom clash. The same source path overwrites its earlier copy.
        File out = new File(dir, "wm_" + Integer.toHexString(localPath.hashCode()) + "_" + new File(localPath).getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Saves as JPEG at quality 90, and the path is returned whenever writing raises no
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // Recycles the bitmap on every path through the try, so nothing may use it after this
            // point.
            bitmap.recycle();
        }
    }
}
