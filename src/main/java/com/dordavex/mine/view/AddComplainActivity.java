/*
 * Collects a complaint and submits it in two steps: the complaint has text, a type picked by radio
 * button, a demand code and photos up to the configured maximum. The photo grid is backed by the
 * images list, which keeps the shared imageAdd tile at index 0 while fewer than the maximum photos
 * are chosen. Picker results, deletions and clear() all rebuild the list around that tile. Submit
 * checks the inputs and passes the real photos to the presenter's upload. The uploadSuccess
 * callback stores the returned paths and calls commit, which passes text, type, code and paths to
 * sava, and refreshView then closes the screen.
 */
package com.dordavex.mine.view;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.adapter.PhotoPickerAdapter;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.basemodule.view.ScanCodeActivity;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.AddComplainContract;
import com.dordavex.mine.presenter.AddComplainPresenter;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/MimeModule/AddComplainActivity")
public class AddComplainActivity extends BaseActivity<AddComplainPresenter> implements AddComplainContract.View, PhotoPickerAdapter.OnItemClickListener, Handler.Callback {
    private ImageView iv_clear;
    private EditText et_demand_code;
    private RadioGroup rg_type;
    private RadioButton rb_demand;
    private RadioButton rb_other;
    private TextView tv_total;
    private EditText et_content;
    private RecyclerView rv_images;
    private TextView tv_clear;
    private TextView tv_submit;
    private TextView tv_complain_history;
    /**
     * Backing list shared with mPhotoPickerAdapter, so each change is followed by
     * notifyDataSetChanged; holds imageAdd plus the picked ImageBean items.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * Paths received in uploadSuccess and passed on to sava by commit.
     */
    private List<String> paths = new ArrayList<>();
    private PhotoPickerAdapter mPhotoPickerAdapter;
    /**
     * Add tile; getType() == 1 is how itemClick and handleMessage tell it from a real photo, and
     * submit removes this exact instance before uploading.
     */
    private ImageBean imageAdd = new ImageBean(1);
    /**
     * "1" while rb_demand is checked and "0" for rb_other; decides whether a demand code is
     * required and sent.
     */
    private String type = "1";
    /**
     * Created in initData with this activity as the Callback; deleteClick routes deletions through
     * it to handleMessage.
     */
    private Handler handler;


    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor("#FF3A3A3A")
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new AddComplainPresenter(this);
        handler = new Handler(this);
    }

    /**
     * Subscribes to views that initView assigns, so it relies on initView having run first.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        addDisposable(RxView.clicks(findViewById(R.id.iv_back)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(@NonNull Unit unit) throws Exception {
                finish();
            }
        }));

        // throttleFirst drops further taps within one second of the first, here and on the other
        // buttons, so a double tap cannot clear or submit twice.
        addDisposable(RxView.clicks(tv_clear)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Unit unit) throws Exception {
                clear();
            }
        }));

        addDisposable(RxView.clicks(iv_clear)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Unit unit) throws Exception {
                et_demand_code.setText("");
            }
        }));

        addDisposable(RxView.clicks(tv_submit)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Unit unit) throws Exception {
                // Only the demand type needs a code; type "0" skips this check.
                if ("1".equals(type) && TextUtils.isEmpty(et_demand_code.getText()) ) {
                    showMessage("星禾单号有误！");
                    return;
                }

                String content = et_content.getText().toString();
                // The text has already had its spaces stripped by the watcher, so spaces never
                // count toward the 25 characters.
                if (TextUtils.isEmpty(content) || content.length() < 25) {
                    showMessage("您的投诉不得少于25个字！");
                    return;
                }
                if (images == null || images.isEmpty()) {
                    showMessage("请选择待上传图片！");
                    return;
                }

                // Works on a copy so the grid keeps its add tile; a list holding only that tile
                // counts as having no photos.
                List<ImageBean> images_new = new ArrayList<>(images);
                images_new.remove(imageAdd);
                if (images_new.isEmpty()) {
                    showMessage("请选择待上传图片！");
                } else {
                    // Upload comes first; saving happens later in uploadSuccess with the paths it
                    // yields.
                    mPresenter.upload(images_new);
                }

            }
        }));

        addDisposable(RxView.clicks(tv_complain_history).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            navigationTo(HistoryComplainActivity.class);
        }));
    }

    /**
     * Returns the form to its starting state. Checking rb_demand fires the group listener when it
     * was not already checked, which sets type back to "1" and shows ll_tray. The grid is left
     * with only the add tile.
     */
    private void clear() {
        rb_demand.setChecked(true);
        et_demand_code.setText("");
        et_content.setText("");
        paths.clear();
        images.clear();
        images.add(imageAdd);
        mPhotoPickerAdapter.notifyDataSetChanged();
    }

    private LinearLayout ll_tray;

    @Override
    protected void initView() {
        ll_tray = findViewById(R.id.ll_tray);
        iv_clear = findViewById(R.id.iv_clear);
        et_demand_code = findViewById(R.id.et_demand_code);
        // Strips every space as it is typed or pasted and shows iv_clear only while text remains.
        // setText re-enters this method with space-free text, which takes the else branch, so it
        // does not loop. Example: typing a space after "AB" gives "AB " with start 2, which is
        // rebuilt as "AB" with the cursor back at 2.
        et_demand_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(" ")) {
                    String[] str = charSequence.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    if (str2.length() > 0) {
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.GONE);
                    }
                    et_demand_code.setText(str2);
                    et_demand_code.setSelection(start);
                } else {
                    if (charSequence.length() > 0) {
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rg_type = findViewById(R.id.rg_type);
        rb_demand = findViewById(R.id.rb_demand);
        rb_other = findViewById(R.id.rb_other);

        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The only place type changes; ll_tray is visible only for the demand type.
                if (i == R.id.rb_demand) {
                    type = "1";
                    ll_tray.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_other) {
                    type = "0";
                    ll_tray.setVisibility(View.GONE);
                }
            }
        });
        tv_total = findViewById(R.id.tv_total);
        et_content = findViewById(R.id.et_content);
        // Same space stripping as the code field, and it also updates the counter shown as
        // length/300; for example "ab c" becomes "abc" and shows 3/300.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(" ")) {
                    String[] str = charSequence.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    et_content.setText(str2);
                    et_content.setSelection(start);
                    tv_total.setText(str2.length() + "/300");
                } else {
                    tv_total.setText(charSequence.length() + "/300");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rv_images = findViewById(R.id.rv_images);

        // Seeds the list with the add tile before the adapter is built, so the grid starts with
        // it.
        images.add(imageAdd);
        rv_images.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_images.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        mPhotoPickerAdapter = new PhotoPickerAdapter(mContext, images, this);
        rv_images.setAdapter(mPhotoPickerAdapter);

        tv_clear = findViewById(R.id.tv_clear);
        tv_submit = findViewById(R.id.tv_submit);
        tv_complain_history = findViewById(R.id.tv_complain_history);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // The toolbar is hidden; the iv_back click in initEvent handles leaving.
        toolbar.setToolbarVisible(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_complain;
    }

    @Override
    public void itemClick(int position) {
        // Tapping the add tile opens the picker with the current list as its selection; tapping a
        // photo opens a preview. Example: with [add, p1, p2], tapping position 2 previews item 1.
        if (images.get(position).getType() == 1) {
            // 跳转到 拍照界面
            PhotoPicker.builder()
                    .setPhotoCount(AppConstants.getMaxPictureCount())
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(images)
                    .start(this);
        } else {
            // the add button at index 0 shifts the preview position by one
            boolean hasAdd = (images.get(0).getType() == 1);
            int select = position;
            if (hasAdd) {
                select = position - 1;
            }
            PhotoPreview.builder()
                    .setPhotos(images)
                    .setCurrentItem(select)
                    .start(this);
        }
    }

    @Override
    public void deleteClick(int position) {
        // Removal is posted instead of done here, so it runs on a later pass of the main looper
        // after this adapter callback has returned.
        Message message = handler.obtainMessage();
        message.what = 100;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the whole list, and the add tile goes first only while under
        // the maximum. Example: with a maximum of 9, three photos give [add, p1, p2, p3] and nine
        // give no add tile. A null Intent or a missing extra leaves just the add tile.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                ArrayList<ImageBean> photos = null;
                if (data != null) {
                    photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                }
                images.clear();
                if (photos == null || photos.size() < AppConstants.getMaxPictureCount()) {
                    images.add(imageAdd);
                }
                if (photos != null) {
                    images.addAll(photos);
                }
                mPhotoPickerAdapter.notifyDataSetChanged();
            } else if (requestCode == ScanCodeActivity.REQUEST_CODE) {
                // The scanner result fills the code field and moves the cursor to its end.
                String result = data.getStringExtra("code");
                et_demand_code.setText(result);
                et_demand_code.setSelection(et_demand_code.getText().length());
            }
        }
    }

    @Override
    public void uploadSuccess(List<String> paths) {
        this.paths = paths;
        commit();
    }

    private void commit() {
        // Demand complaints send the code with an "H" prefix; the other type sends an empty code.
        if ("1".equals(type)) {
            mPresenter.sava(et_content.getText().toString(), type, "H"+et_demand_code.getText().toString(), this.paths);
        } else {
            mPresenter.sava(et_content.getText().toString(), type, "", this.paths);
        }
    }

    @Override
    public void refreshView() {
        mContext.finish();
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == 100) {
            images.remove(message.arg1);
            if (images.get(0).getType() != 1) {
                images.add(0, imageAdd);
            }
            mPhotoPickerAdapter.notifyDataSetChanged();
        }


        return false;
    }
}
