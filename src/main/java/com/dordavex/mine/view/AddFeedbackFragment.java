/*
 * Collects a feedback entry and hands it to AddFeedbackPresenter: a type chosen by radio buttons,
 * an optional scanned or typed tray number, free text and up to AppConstants.getMaxPictureCount()
 * photos. The images list backs the photo grid adapter and keeps the add-picture placeholder at
 * index 0 while there is room for more photos. On submit, any real photos are uploaded first. The
 * presenter then calls uploadSuccess with the server paths, which calls commit, and refreshView
 * finishes the host activity. Photo deletions from the adapter are posted through a Handler and
 * applied in handleMessage.
 */
package com.dordavex.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.PhotoPickerAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.constants.ScanCodeFromEnum;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.basemodule.view.ScanCodeActivity;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.AddFeedbackContract;
import com.dordavex.mine.presenter.AddFeedbackPresenter;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 添加反馈
 */
public class AddFeedbackFragment extends BaseFragment<AddFeedbackPresenter> implements AddFeedbackContract.View, Handler.Callback {

    /**
     * Row holding the tray number input; visible only while feedbackType is "1".
     */
    private LinearLayout ll_tray;
    private ImageView iv_clear;
    private EditText et_tray_number;

    private RadioButton rb_pallet_repair, rb_other;
    private RadioGroup rg_type;
    private TextView tv_total;
    private EditText et_feedback;

    private ImageView iv_scan;
    private RecyclerView rv_images;

    private TextView tv_clear, tv_submit;

    private PhotoPickerAdapter mPhotoPickerAdapter;
    /**
     * Backing list shared with mPhotoPickerAdapter, so every change here is followed by
     * notifyDataSetChanged; it holds the picked ImageBeans plus imageAdd at the front while more
     * can be added.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * Server paths of uploaded photos, replaced in uploadSuccess and sent by commit; empty when no
     * photos were uploaded.
     */
    private List<String> paths = new ArrayList<>();
    // type 1 marks the "add picture" placeholder item
    private ImageBean imageAdd = new ImageBean(1);

    /**
     * "1" means pallet repair and sends the tray number, "0" means other; the default matches
     * rb_pallet_repair and rg_type's listener keeps it in sync.
     */
    private String feedbackType = "1";

    private Handler handler;

    /**
     * Checking rb_pallet_repair fires rg_type's listener when the check actually changes, which
     * resets feedbackType to "1" and shows the tray row; imageAdd is re-added after clearing so
     * the grid still offers the add tile.
     */
    private void clear() {
        rb_pallet_repair.setChecked(true);
        et_tray_number.setText("");
        et_feedback.setText("");
        paths.clear();
        images.clear();
        images.add(imageAdd);
        mPhotoPickerAdapter.notifyDataSetChanged();
    }

    /**
     * The tray number is sent only for type "1"; for other types an empty string goes out, so a
     * value left in the hidden tray field is not submitted.
     */
    private void commit() {
        if ("1".equals(feedbackType)) {
            mPresenter.sava(et_feedback.getText().toString(), feedbackType, et_tray_number.getText().toString(), paths);
        } else {
            mPresenter.sava(et_feedback.getText().toString(), feedbackType, "", paths);
        }
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 100 is the delete request built in deleteClick, and arg1 is the tapped position. If
        // the list was full and had no placeholder, one is re-inserted at the front. Example with
        // a maximum of 3: [a,b,c] minus index 1 gives [a,c], then [add,a,c].
        if (msg.what == 100) {
            images.remove(msg.arg1);

            if (images.get(0).getType() != 1) {
                images.add(0, imageAdd);
            }
            mPhotoPickerAdapter.notifyDataSetChanged();
        }

        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // The Handler binds to the looper of the thread running initData, and deleteClick relies
        // on it being set before the first delete tap.
        mPresenter = new AddFeedbackPresenter(this);
        handler = new Handler(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Each click stream keeps only the first tap per second, which drops double taps; the
        // scanned code returns through onActivityResult with ScanCodeActivity.REQUEST_CODE.
        addDisposable(RxView.clicks(iv_scan).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> ScanCodeActivity.starActivity(this, ScanCodeFromEnum.FEEDBACK)));
        addDisposable(RxView.clicks(tv_clear).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> clear()));
        addDisposable(RxView.clicks(iv_clear).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> et_tray_number.setText("")));
        addDisposable(RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            // Only empty text is rejected here; there is no length check.
            if (TextUtils.isEmpty(et_feedback.getText().toString())) {
                showMessage("您的反馈不得少于5个字！");
                return;
            }

            if (images == null || images.isEmpty()) {
                commit();
                return;
            }

            // The copy drops the placeholder without touching the grid. If nothing real is left,
            // commit runs at once with the current paths; otherwise commit waits for
            // uploadSuccess.
            List<ImageBean> list = new ArrayList<>(images);
            list.remove(imageAdd);

            if (list.isEmpty()) {
                commit();
            } else {
                mPresenter.upload(list);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                List<ImageBean> photos = null;

                if (data != null) {
                    photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                }

                // The picker was given images as its preselection, so its result is the whole
                // selection and the list is rebuilt rather than appended to. The placeholder goes
                // first only below the maximum: with a maximum of 9, returning 9 photos leaves no
                // add tile, and a null result leaves only the add tile.
                images.clear();

                if (photos == null || photos.size() < AppConstants.getMaxPictureCount()) {
                    images.add(imageAdd);
                }

                if (photos != null) {
                    images.addAll(photos);
                }
                mPhotoPickerAdapter.notifyDataSetChanged();
            } else if (requestCode == ScanCodeActivity.REQUEST_CODE) {
                // The scanned code replaces the tray number and the cursor moves to its end.
                String scanCode = data.getStringExtra("code");
                et_tray_number.setText(scanCode);
                et_tray_number.setSelection(et_tray_number.getText().length());
            }
        }
    }

    @Override
    public void refreshView() {
        mActivity.finish();
    }

    @Override
    public void uploadSuccess(List<String> paths) {
        // Replaces the field with the server paths before commit reads it.
        this.paths = paths;
        commit();
    }

    @Override
    protected void initView(View rootView) {
        ll_tray = rootView.findViewById(R.id.ll_tray);

        iv_clear = rootView.findViewById(R.id.iv_clear);
        et_tray_number = rootView.findViewById(R.id.et_tray_number);
        et_tray_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped by splitting on " " and rejoining. setText fires this
                // watcher again, but the new text has no spaces, so that call only updates the
                // clear icon. The cursor then goes to start, where the space was typed. Example:
                // typing a space after "AB" in "ABC" gives "ABC" with the cursor at 2.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }

                    if (str2.length() > 0) {
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.GONE);
                    }
                    et_tray_number.setText(str2);
                    et_tray_number.setSelection(start);
                } else {
                    if (s.length() > 0) {
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rg_type = rootView.findViewById(R.id.rg_type);
        rb_pallet_repair = rootView.findViewById(R.id.rb_pallet_repair);
        rb_other = rootView.findViewById(R.id.rb_other);
        // Maps the checked button to feedbackType and shows the tray row only for pallet repair.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pallet_repair) {
                    feedbackType = "1";
                    ll_tray.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_other) {
                    feedbackType = "0";
                    ll_tray.setVisibility(View.GONE);
                }
            }
        });

        tv_total = rootView.findViewById(R.id.tv_total);
        et_feedback = rootView.findViewById(R.id.et_feedback);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same space stripping as the tray field, with the counter based on the stripped
                // text. Example: "hi there" becomes "hithere" and the counter shows "7/300".
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    et_feedback.setText(str2);
                    et_feedback.setSelection(start);
                    tv_total.setText(str2.length() + "/300");
                } else {
                    tv_total.setText(s.length() + "/300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_scan = rootView.findViewById(R.id.iv_scan);
        rv_images = rootView.findViewById(R.id.rv_images);
        // The placeholder is seeded before the adapter is built, so the grid opens with a single
        // add tile.
        images.add(imageAdd);
        rv_images.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Three columns with 18 as the spacing values, matching the GridLayoutManager span count.
        rv_images.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        mPhotoPickerAdapter = new PhotoPickerAdapter(mActivity, images, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void deleteClick(int index) {
                // Deletion is sent as a Handler message instead of changing images inside the
                // adapter's click callback.
                Message message = handler.obtainMessage();
                message.what = 100;
                message.arg1 = index;
                handler.sendMessage(message);
            }

            @Override
            public void itemClick(int index) {
                // Tapping the placeholder opens the picker, capped at the maximum and preselected
                // with the current images; its result comes back in onActivityResult. Other tiles
                // open the preview, shifting the index by one when the placeholder occupies slot
                // 0. Example: in [add,a,b], tapping b at 2 previews item 1.
                int type = images.get(index).getType();

                if (type == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(AppConstants.getMaxPictureCount())
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(images)
                            .start(AddFeedbackFragment.this);
                } else {
                    boolean containAddButton = images.get(0).getType() == 1;
                    PhotoPreview.builder()
                            .setPhotos(images)
                            .setCurrentItem(containAddButton ? index - 1 : index)
                            .start(Objects.requireNonNull(getActivity()), AddFeedbackFragment.this);
                }
            }
        });
        rv_images.setAdapter(mPhotoPickerAdapter);

        tv_clear = rootView.findViewById(R.id.tv_clear);
        tv_submit = rootView.findViewById(R.id.tv_submit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_feed_back;
    }
}
