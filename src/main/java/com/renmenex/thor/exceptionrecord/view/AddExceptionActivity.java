/*
 * Collects an exception report of a reason, a description and photos, and hands it to
 * AddExceptionPresenter. On submit, both text fields must hold at least two characters. If any
 * real photos are attached, the presenter uploads them first and uploadSuccess stores the returned
 * paths before commit runs; otherwise commit runs at once with empty paths. The images list is
 * shared with PhotoPickerAdapter and keeps the add tile imageAdd at the front while photos can
 * still be added. Photo deletion goes through the Handler callback, and refreshView closes the
 * screen once the presenter reports completion.
 */
package com.renmenex.thor.exceptionrecord.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.exceptionrecord.R;
import com.renmenex.thor.exceptionrecord.contract.AddExceptionContract;
import com.renmenex.thor.exceptionrecord.presenter.AddExceptionPresenter;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.PhotoPickerAdapter;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/erm/AddExceptionActivity")
public class AddExceptionActivity extends BaseActivity<AddExceptionPresenter> implements AddExceptionContract.View, PhotoPickerAdapter.OnItemClickListener, Handler.Callback {

    private TextView tv_reason_total;
    private EditText et_reason;
    private TextView tv_desc_total;
    private EditText et_desc;
    private RecyclerView rv_images;
    private TextView tv_clear;
    private TextView tv_submit;

    /**
     * Backs the grid adapter directly, so every change here must be followed by
     * notifyDataSetChanged; it mixes the add tile (type 1) with picked photos.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    private PhotoPickerAdapter mPhotoPickerAdapter;
    /**
     * Server paths of uploaded photos; filled by uploadSuccess and sent by commit, and empty when
     * no photo was attached.
     */
    private List<String> paths = new ArrayList<>();

    /**
     * Value of the "id" intent extra read in initView, passed unchanged as the first argument of
     * sava.
     */
    private String id_2;

    /**
     * One shared add-tile instance, so remove(imageAdd) and the type check against 1 can find it
     * again after the list is rebuilt.
     */
    private ImageBean imageAdd = new ImageBean(1);
    private Handler handler;

    /**
     * Resets the form to its initial state: both texts empty, no paths and a grid holding only the
     * add tile.
     */
    private void clear() {
        et_reason.setText("");
        et_desc.setText("");
        paths.clear();
        images.clear();
        images.add(imageAdd);
        mPhotoPickerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads both fields again at send time and sends them with whatever paths holds, so callers
     * must set paths first.
     */
    private void commit() {
        String reason = et_reason.getText().toString();
        String desc = et_desc.getText().toString();

        mPresenter.sava(id_2, reason, desc, paths);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor("#FF3A3A3A")
                .init();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exception;
    }

    @Override
    public void configToolbar(CustomToolbar customToolbar) {
        customToolbar.setTitle("异常上报");
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new AddExceptionPresenter(this);
        handler = new Handler(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        addDisposable(RxView.clicks(tv_clear).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit -> {
            clear();
        })));

        // throttleFirst ignores further taps within one second, which keeps one burst of taps from
        // sending the report twice.
        addDisposable(RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit -> {
            String reason = et_reason.getText().toString();
            String desc = et_desc.getText().toString();
            // A two-character minimum; spaces never count, because the text watchers strip them as
            // they are typed.
            if (TextUtils.isEmpty(reason) || reason.length() < 2) {
                showMessage("异常问题不得少于2个字！");
                return;
            }
            if (TextUtils.isEmpty(desc) || desc.length() < 2) {
                showMessage("异常描述不得少于2个字！");
                return;
            }

            // Works on a copy so that removing the add tile leaves the grid's own list untouched.
            ArrayList<ImageBean> newList = new ArrayList<>(images);
            newList.remove(imageAdd);

            if (!newList.isEmpty()) {
                //上传图片，获取图片路径
                mPresenter.upload(newList);
            } else {
                // Empties paths so that paths from an earlier upload are not sent with a report
                // that has no photos.
                paths.clear();
                commit();
            }
        })));
    }

    @Override
    protected void initView() {
        id_2 = getIntent().getStringExtra("id");
        tv_reason_total = findViewById(R.id.tv_reason_total);
        et_reason = findViewById(R.id.et_reason);
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space as it is typed: for "a b", split gives ["a","b"] and
                // setText("ab") shows "2/20". That setText fires this watcher again without a
                // space, so the else branch sets the same count again.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    et_reason.setText(str2);
                    // Moves the cursor back to the position where the edit began.
                    et_reason.setSelection(start);
                    tv_reason_total.setText(str2.length() + "/20");
                } else {
                    tv_reason_total.setText(s.length() + "/20");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_desc_total = findViewById(R.id.tv_desc_total);
        et_desc = findViewById(R.id.et_desc);
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same space stripping as the reason field, with a 200-character counter.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    et_desc.setText(str2);
                    et_desc.setSelection(start);
                    tv_desc_total.setText(str2.length() + "/200");
                } else {
                    tv_desc_total.setText(s.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rv_images = findViewById(R.id.rv_images);
        // The grid starts with only the add tile, so the user's first tap opens the picker.
        images.add(imageAdd);
        rv_images.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Three columns, matching the span count of the GridLayoutManager above.
        rv_images.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        mPhotoPickerAdapter = new PhotoPickerAdapter(mContext, images, this);
        rv_images.setAdapter(mPhotoPickerAdapter);

        tv_clear = findViewById(R.id.tv_clear);
        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    public void uploadSuccess(List<String> paths) {
        // Replaces the list instead of copying into it; commit then sends these paths.
        this.paths = paths;
        //获取到图片路径之后，调用提交请求
        commit();
    }


    @Override
    public void refreshView() {
        mContext.finish();
    }

    @Override
    public void deleteClick(int position) {
        // Queues the deletion on the handler, so the list changes on a later pass of the message
        // loop rather than inside the adapter callback.
        Message message = handler.obtainMessage();
        message.what = 100;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            // Removes the tapped entry, then puts the add tile back at the front if it is missing,
            // for example after deleting from a full grid that had no add tile.
            images.remove(msg.arg1);
            if (images.get(0).getType() != 1) {
                images.add(0, imageAdd);
            }
            mPhotoPickerAdapter.notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    public void itemClick(int position) {
        int type = images.get(position).getType();
        // Type 1 is the add tile: the picker opens with the current list marked as selected, up to
        // the configured maximum.
        if (type == 1) {
            //去选择图片
            int maxPictureCount = AppConstants.getMaxPictureCount();
            PhotoPicker.builder().setPhotoCount(maxPictureCount).setShowCamera(true).setPreviewEnabled(false).setSelected(images).start(AddExceptionActivity.this);
        } else {
            // 查看图片
            boolean flag = images.get(0).getType() == 1;
            // Shifts the index past the add tile when it sits at the front: with the tile and two
            // photos, tapping position 2 gives preview index 1.
            int realPosition = flag ? position - 1 : position;
            PhotoPreview.builder().setPhotos(images).setCurrentItem(realPosition).start(AddExceptionActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            List list = null;
            if (data != null) {
                list = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            }
            // Rebuilds the grid from the picker result instead of appending, so photos deselected
            // in the picker are dropped.
            images.clear();
            // The add tile appears only while there is room for more photos, so a selection that
            // reaches the maximum shows no add tile.
            if (list == null || list.size() < AppConstants.getMaxPictureCount()) {
                images.add(imageAdd);
            }
            if (list != null) {
                images.addAll(list);
            }

            mPhotoPickerAdapter.notifyDataSetChanged();
        }
    }
}
