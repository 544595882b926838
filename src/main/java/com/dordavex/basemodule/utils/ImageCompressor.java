/*
 * Shrinks an image file in two stages until it fits a byte limit. First it decodes at a
 * power-of-two sample size so the longer side is at most MAX_SIDE, then it re-encodes as JPEG at
 * falling quality. The result goes to a new, time-named file in the directory given to the
 * constructor. A source already within the limit is returned as it is, with no copy.
 */
package com.dordavex.basemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：先按尺寸采样，再降 JPEG 质量，直到不超过 maxBytes；结果写到目录 dir 下
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1920;

    private final File mDir;

    public ImageCompressor(File dir) {
        mDir = dir;
    }

    public File compress(File source, long maxBytes) throws IOException {
        if (source.length() <= maxBytes) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode reads the size without allocating pixels. For an unreadable file
        // the sizes stay negative, the loop does not run, and the null bitmap below raises the
        // IOException.
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        // For a 4000 × 3000 image: 4000 > 1920 gives sample 2, 2000 > 1920 gives 4, and 1000 ≤
        // 1920 stops the loop, so the decode is 1000 × 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + source.getAbsolutePath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps from 90 down to 10, so there are at most nine encodes. If even quality 10
        // is over maxBytes, that last encoding is still written.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("无法创建目录：" + mDir.getAbsolutePath());
        }
        // The file is named by the current time in milliseconds; a file already at that name is
        // overwritten.
        File target = new File(mDir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target;
    }
}
