/*
 * Lets the user pick up to a set number of device images from a three-column grid, which can start
 * with a camera cell. initView reads the options and any already-selected photos from the Intent.
 * initData queries MediaStore newest first into mPhotos, and PickerAdapter shows them. The
 * selection is kept in mSelected and matched by content Uri; toggle enforces the limit and
 * refreshes the done button. The result is returned under KEY_SELECTED_PHOTOS, either from the
 * done button or right after a camera result, with local images converted by
 * PhotoPicker.toImageBean.
 */
package com.dordavex.basemodule.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.camera.CameraActivity;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.AndroidLifecycleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：手机里的图片按时间倒序排成三列，可带一个拍照格；点"完成"把选中的图交回
 */
public class PhotoPickerActivity extends BaseActivity<BasePresenter> {

    /**
     * View types used by the adapter; the camera cell only ever sits at position 0.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PHOTO = 0;

    /**
     * All device images, filled by initData.
     */
    private final List<ImageBean> mPhotos = new ArrayList<>();
    /**
     * The current selection, in the order it was picked. It is seeded from EXTRA_ORIGINAL_PHOTOS
     * and is the basis of the result.
     */
    private final ArrayList<ImageBean> mSelected = new ArrayList<>();
    /**
     * Upper bound on mSelected; it is 9 when the caller passes none.
     */
    private int mMaxCount;
    private boolean mShowCamera;
    private boolean mPreviewEnabled;
    private TextView mDoneTv;

    @Override
    public int getContentView() {
        return R.layout.bm_a_photo_picker;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        mShowCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        mPreviewEnabled = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        // Photos picked earlier start out selected; indexOfSelected matches them to grid items by
        // Uri, not by object.
        ArrayList<ImageBean> original = intent.getParcelableArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (original != null) {
            mSelected.addAll(original);
        }
        mDoneTv = findViewById(R.id.tv_done);
        RecyclerView rv = findViewById(R.id.rv_photos);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new PickerAdapter());
        // Sets the count label and the disabled state before anything is selected.
        refreshDone();
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("选择图片");
    }

    @Override
    protected void initData() {
        // Only the id, used to build a content Uri, and the DATA file path are read.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor ends the loop without error, and try-with-resources closes a non-null
            // cursor.
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                ImageBean bean = new ImageBean(cursor.getString(1));
                bean.setImageUri(uri);
                mPhotos.add(bean);
            }
        } catch (SecurityException e) {
            // Without storage read permission the query throws before anything is added, so the
            // grid shows no photos, only the camera cell if it is enabled.
            showMessage("请允许读取手机存储后再选择图片");
        }
    }

    @Override
    protected void initEvent() {
        // refreshDone keeps this button disabled while nothing is selected.
        mDoneTv.setOnClickListener(v -> finishWith(mSelected));
    }

    /**
     * Linear search by Uri, so a photo counts as selected even when it is a different ImageBean
     * object, such as one passed in by the caller. Grid items always carry a Uri; selected entries
     * without one never match. The result is -1 when the photo is not selected.
     */
    private int indexOfSelected(ImageBean bean) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (bean.getImageUri().equals(mSelected.get(i).getImageUri())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes a selected photo or adds an unselected one. With max 9 and 9 already chosen, a tenth
     * add is refused with a message, and the label is not refreshed.
     */
    private void toggle(ImageBean bean) {
        int index = indexOfSelected(bean);
        if (index >= 0) {
            mSelected.remove(index);
        } else if (mSelected.size() >= mMaxCount) {
            showMessage("最多只能选择" + mMaxCount + "张图片");
            return;
        } else {
            mSelected.add(bean);
        }
        refreshDone();
    }

    private void refreshDone() {
        // Shows, for example, 完成(2/9).
        mDoneTv.setText(String.format("完成(%d/%d)", mSelected.size(), mMaxCount));
        mDoneTv.setEnabled(!mSelected.isEmpty());
    }

    /**
     * 交回选中的图：每张本地图都带上加了水印的副本（服务器上的图原样交回）
     */
    private void finishWith(List<ImageBean> photos) {
        ArrayList<ImageBean> result = new ArrayList<>();
        for (ImageBean bean : photos) {
            // Entries with no watermark path but with a Uri are converted by
            // PhotoPicker.toImageBean. Entries that already have a watermark path, or have no Uri,
            // are passed through unchanged.
            result.add(bean.getWaterMarkPath() == null && bean.getImageUri() != null
                    ? PhotoPicker.toImageBean(this, bean.getImageUri(), bean.getLocalPath()) : bean);
        }
        // A new list is returned, so mSelected itself is not handed out.
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, result));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for PhotoPicker.REQUEST_CODE are handled. A cancelled or empty result
        // leaves the picker open with its selection.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // 拍的照片直接算选中
            ArrayList<ImageBean> taken = data.getParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (taken != null) {
                for (ImageBean bean : taken) {
                    // Shots beyond mMaxCount are dropped without any message, unlike toggle, which
                    // shows one.
                    if (mSelected.size() < mMaxCount) {
                        mSelected.add(bean);
                    }
                }
            }
            // The picker closes right after a successful shot, returning the earlier picks plus
            // the new ones.
            finishWith(mSelected);
        }
    }

    private class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The number of adapter positions before the first photo: 1 with the camera cell,
         * otherwise 0.
         */
        private int offset() {
            return mShowCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return mShowCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public int getItemCount() {
            // For example, 20 photos plus the camera cell give 21 items.
            return mPhotos.size() + offset();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CAMERA ? R.layout.bm_item_photo_picker_camera : R.layout.bm_item_photo_picker;
            // An anonymous subclass is used because ViewHolder is abstract; child views are looked
            // up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                // The camera cell binds only this listener.
                holder.itemView.setOnClickListener(v -> CameraActivity.startActivity(PhotoPickerActivity.this));
                return;
            }
            // Skips the camera cell: when it is shown, position 1 displays mPhotos[0].
            ImageBean bean = mPhotos.get(position - offset());
            ImageView photo = holder.itemView.findViewById(R.id.iv_photo);
            View check = holder.itemView.findViewById(R.id.iv_check);
            // Loading is skipped when canLoadImage refuses the context; the recycled ImageView
            // then keeps whatever it showed before.
            if (AndroidLifecycleUtils.canLoadImage(photo.getContext())) {
                Glide.with(photo).load(bean.getImageUri())
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_rectangle_picture_loading)
                                .error(R.drawable.ic_rectangle_picture_error))
                        .into(photo);
            }
            // The tick is recomputed on every bind, which is why notifyItemChanged after toggle is
            // enough to update it.
            check.setSelected(indexOfSelected(bean) >= 0);
            check.setOnClickListener(v -> {
                toggle(bean);
                // The position is read at click time, because the one passed to this bind may no
                // longer be current.
                notifyItemChanged(holder.getAdapterPosition());
            });
            holder.itemView.setOnClickListener(v -> {
                // With preview on, tapping the image only previews it and selection happens
                // through the tick. With preview off, tapping the image toggles it as well.
                if (mPreviewEnabled) {
                    ArrayList<ImageBean> one = new ArrayList<>();
                    one.add(bean);
                    // Only this one photo is previewed, so the preview title reads 1/1.
                    PhotoPreview.builder().setPhotos(one).setCurrentItem(0).start(PhotoPickerActivity.this);
                } else {
                    toggle(bean);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }
    }
}
