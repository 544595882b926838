/*
 * A screen with no layout of its own. It starts the system camera to write a JPEG into an app
 * folder, then hands the photo back in the same result format the photo picker uses. The target
 * file is chosen in onCreate, saved across recreation in onSaveInstanceState and read in
 * onActivityResult. There, a non-empty photo becomes one ImageBean with a watermarked copy, and a
 * cancelled or empty capture is deleted.
 */
package com.dordavex.basemodule.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.view.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照：交给手机的相机拍一张，存到 DIRECTORY_NAME，按选图的约定交回
 * （onActivityResult 的 PhotoPicker.REQUEST_CODE，"SELECTED_PHOTOS" 中一张带水印副本的 ImageBean）
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * Resolved once when the class loads: the external pictures folder, falling back to the
     * internal files folder, plus a camera subfolder.
     */
    public static final String DIRECTORY_NAME = directory();

    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_FILE = "file";

    private File mFile;

    private static String directory() {
        File dir = QiyaApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = QiyaApp.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator + "camera";
    }

    /**
     * Uses the picker's request code so that callers can handle camera photos and picked photos in
     * the same branch.
     */
    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), PhotoPicker.REQUEST_CODE);
    }

    public static void startActivity(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), CameraActivity.class), PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera was already started earlier, so only the pending file is
        // restored and no second capture is launched.
        if (savedInstanceState != null) {
            mFile = (File) savedInstanceState.getSerializable(KEY_FILE);
            return;
        }
        File dir = new File(DIRECTORY_NAME);
        // If the folder does not exist and mkdirs fails, the screen finishes with no result and
        // the caller receives RESULT_CANCELED.
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showToast("无法保存照片");
            finish();
            return;
        }
        mFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name followed by
        // .fileprovider. The camera app writes through this content Uri, and the write grant flag
        // lets it do so.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFile);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("当前设备未有相机应用！");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FILE, mFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A result of OK alone is not enough: the file must exist with some bytes, so a
        // zero-length file counts as a failed capture.
        if (resultCode == Activity.RESULT_OK && mFile != null && mFile.length() > 0) {
            ArrayList<ImageBean> photos = new ArrayList<>();
            photos.add(PhotoPicker.toImageBean(this, Uri.fromFile(mFile), mFile.getAbsolutePath()));
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        } else if (mFile != null) {
            // Removes the empty or partial file so that cancelled shots do not pile up in the
            // folder.
            mFile.delete();
        }
        // Runs on every path, so whenever setResult was not called the caller sees
        // RESULT_CANCELED.
        finish();
    }
}
