/*
 * Displays one feedback record: its type with an optional tray number, replied state, time,
 * content, an optional reply and a three-column grid of attached pictures. initView looks up the
 * views and builds the picture adapter over fileList. initData creates the presenter and asks it
 * for the record whose id arrived in the launching Intent under "id". The presenter answers
 * through refreshUI, which fills or hides each section. A null model hides the whole content
 * block.
 */
package com.dordavex.mine.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.mine_model.FeedbackDetailModel;
import com.dordavex.basemodule.model.mine_model.FeedbackPicModel;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.FeedbackDetailContract;
import com.dordavex.mine.presenter.FeedbackDetailPresenter;

import java.util.ArrayList;

/**
 * 反馈详情：内容、图片与回复
 */
public class FeedbackDetailActivity extends BaseActivity<FeedbackDetailPresenter> implements FeedbackDetailContract.View {

    private TextView tv_type, tv_tray_number, tv_feedback_time, tv_feedback_content, tv_reply_time, tv_reply_content;
    private ImageView iv_status;
    private LinearLayout ll_content, ll_reply, ll_picture;
    /**
     * Shared with pictureAdapter and refilled in place by refreshUI, so it is final and never
     * reassigned.
     */
    private final ArrayList<FeedbackPicModel> fileList = new ArrayList<>();
    private CommonAdapter<FeedbackPicModel> pictureAdapter;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("反馈详情");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initView() {
        ll_content = findViewById(R.id.ll_content);
        tv_type = findViewById(R.id.tv_type);
        tv_tray_number = findViewById(R.id.tv_tray_number);
        iv_status = findViewById(R.id.iv_status);
        tv_feedback_time = findViewById(R.id.tv_feedback_time);
        tv_feedback_content = findViewById(R.id.tv_feedback_content);
        ll_reply = findViewById(R.id.ll_reply);
        tv_reply_time = findViewById(R.id.tv_reply_time);
        tv_reply_content = findViewById(R.id.tv_reply_content);
        ll_picture = findViewById(R.id.ll_picture);
        RecyclerView rv_picture = findViewById(R.id.rv_picture);
        // Pictures are laid out three to a row. Nested scrolling is switched off so the grid does
        // not scroll on its own inside the page.
        rv_picture.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_picture.setNestedScrollingEnabled(false);
        pictureAdapter = new CommonAdapter<FeedbackPicModel>(mContext, R.layout.activity_complain_detail_picture_recycle_item, fileList) {
            @Override
            public void convert(CustomViewHolder holder, FeedbackPicModel model, int position) {
                ShowImageUtils.showRoundImageWithMemoryCache(mContext, model.getAbsoluteFilePath(), holder.getView(R.id.iv_picture), 4);
            }
        };
        rv_picture.setAdapter(pictureAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new FeedbackDetailPresenter(this);
        // If the Intent carries no "id" extra, null is passed on to the presenter.
        mPresenter.getFeedbackDetail(getIntent().getStringExtra("id"));
    }

    @Override
    public void refreshUI(FeedbackDetailModel model) {
        // A null model hides the content block, so no empty labels show.
        if (model == null) {
            ll_content.setVisibility(View.GONE);
            return;
        }
        ll_content.setVisibility(View.VISIBLE);
        tv_type.setText(model.getFeedbackTypeLabel());
        // A tray number such as "A12" appears as "(A12)". A null or empty one gives blank text
        // rather than "()".
        tv_tray_number.setText(TextUtils.isEmpty(model.getTrayNumber()) ? "" : "(" + model.getTrayNumber() + ")");
        // Only the status string "0" selects the not-replied icon. Any other value, null included,
        // shows the replied icon.
        iv_status.setImageResource("0".equals(model.getFeedbackStatus()) ? R.drawable.icon_no_reply : R.drawable.icon_replied);
        tv_feedback_time.setText(model.getFeedbackTime());
        tv_feedback_content.setText(model.getFeedbackContent());
        // The reply section depends only on the reply text, so a reply time without text stays
        // hidden.
        if (!TextUtils.isEmpty(model.getReplyContent())) {
            ll_reply.setVisibility(View.VISIBLE);
            tv_reply_time.setText(model.getReplyTime());
            tv_reply_content.setText(model.getReplyContent());
        } else {
            ll_reply.setVisibility(View.GONE);
        }
        fileList.clear();
        // addAll throws on a null list, so getFileList must return a list, possibly empty.
        fileList.addAll(model.getFileList());
        // The whole picture section is hidden when there are no files.
        ll_picture.setVisibility(fileList.isEmpty() ? View.GONE : View.VISIBLE);
        pictureAdapter.notifyDataSetChanged();
    }
}
