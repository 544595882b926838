/*
 * Submits a complaint about one order whose codes arrive as Intent extras; the text must have at
 * least five characters and at least one photo is needed. The images list keeps the imageAdd tile
 * at index 0 while fewer than the maximum photos are chosen. Picker results and deletions rebuild
 * the list around that tile. Submit sends the real photos to upload. uploadSuccess then stores the
 * returned paths and calls commit, which saves with a fixed type "1" and the demand order code,
 * and refreshView then closes the screen.
 */
package com.dordavex.mine.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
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
import com.dordavex.mine.R;
import com.dordavex.mine.contract.AddDispatchComplainContract;
import com.dordavex.mine.presenter.AddDispatchComplainPresenter;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/MimeModule/AddDispatchComplainActivity")
public class AddDispatchComplainActivity extends BaseActivity<AddDispatchComplainPresenter> implements AddDispatchComplainContract.View, PhotoPickerAdapter.OnItemClickListener, Handler.Callback {
    private TextView tv_customer_order_code;
    private TextView tv_demand_order_id;
    private TextView tv_total;
    private EditText et_content;
    private RecyclerView rv_images;
    private TextView tv_clear;
    private TextView tv_submit;
    /**
     * Backing list shared with mPhotoPickerAdapter; holds imageAdd plus the picked photos, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    private PhotoPickerAdapter mPhotoPickerAdapter;
    /**
     * Add tile, recognised by getType() == 1 and removed by identity before upload.
     */
    private ImageBean imageAdd = new ImageBean(1);
    private String type = "1";
    private String id;
    private String customerOrderCode;
    private String demandOrderCode;
    /**
     * Created in initData with this activity as the Callback, so deletions posted by deleteClick
     * end up in handleMessage.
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
        mPresenter = new AddDispatchComplainPresenter(this);
        handler = new Handler(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Uses tv_submit from initView; throttleFirst ignores repeat taps within one second so one
        // press cannot submit twice.
        addDisposable(RxView.clicks(tv_submit)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Unit unit) throws Exception {
                String content = et_content.getText().toString();
                // Spaces have already been stripped by the watcher, so they do not count toward
                // the five characters.
                if (TextUtils.isEmpty(content) || content.length() < 5) {
                    showMessage("您的投诉不得少于5个字！");
                    return;
                }
                if (images == null || images.isEmpty()) {
                    showMessage("请选择待上传图片！");
                    return;
                }

                // A copy without the add tile; if nothing else is left, no real photo was chosen.
                List<ImageBean> images_new = new ArrayList<>(images);
                images_new.remove(imageAdd);

                if (images_new.isEmpty()) {
                    showMessage("请选择待上传图片！");
                } else {
                    mPresenter.upload(images_new);
                }

            }
        }));
    }

    @Override
    protected void initView() {
        // The order codes come only from the launching Intent; a missing customer code shows a
        // placeholder label instead.
        id = getIntent().getStringExtra("id");
        demandOrderCode = getIntent().getStringExtra("demandOrderCode");
        customerOrderCode = getIntent().getStringExtra("customerOrderCode");
        tv_customer_order_code = findViewById(R.id.tv_customer_order_code);
        tv_customer_order_code.setText(TextUtils.isEmpty(customerOrderCode) ? "暂无客单号" :"客单号："+ customerOrderCode);
        tv_demand_order_id = findViewById(R.id.tv_demand_order_id);
        tv_demand_order_id.setText("星禾单号 : " + demandOrderCode);
        tv_total = findViewById(R.id.tv_total);
        et_content = findViewById(R.id.et_content);
        // Removes every space as it is entered and shows the stripped length out of 300. The
        // nested setText call re-enters with space-free text and takes the else branch. Example:
        // "ab c" becomes "abc" with the counter at 3/300.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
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

        // The add tile goes in before the adapter is created, so the grid starts with it.
        images.add(imageAdd);
        rv_images.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_images.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        mPhotoPickerAdapter = new PhotoPickerAdapter(mContext, images, this);
        rv_images.setAdapter(mPhotoPickerAdapter);

        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("投诉");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_dispatch_complain;
    }

    @Override
    public void itemClick(int position) {
        // The add tile opens the picker with the current list as its selection; a photo opens a
        // preview. Example: with [add, p1], tapping position 1 previews item 0.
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
        // Posts the removal so it runs after this adapter callback returns.
        Message message = handler.obtainMessage();
        message.what = 100;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the list with the picked photos, adding the add tile first only while under the
        // maximum; for example three photos with a maximum of 9 give [add, p1, p2, p3].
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
            }
        }
    }

    /**
     * Second step of submission: keeps the uploaded paths and saves at once.
     */
    @Override
    public void uploadSuccess(List<String> paths) {
        this.paths = paths;
        commit();
    }

    private void commit() {
        // The demand order code is sent exactly as it came from the Intent, with type fixed at
        // "1".
        mPresenter.sava(et_content.getText().toString(), "1", this.demandOrderCode, this.paths);

    }

    @Override
    public void refreshView() {
        mContext.finish();
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Deletes the item at the posted position and restores the add tile at index 0 if the list
        // had been full, then redraws the grid; returning false leaves the message reported as not
        // handled.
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
