/*
 * Paged list of past feedback inside a fragment, where each row opens FeedbackDetailActivity with
 * its feedback id under "id", the extra that screen reads. initData only creates the presenter and
 * fetches nothing. The first load comes from refreshData or a pull-to-refresh. Refresh resets page
 * to 1 and load-more increments it. refreshUI clears the list for page 1, appends the rows and
 * enables load-more from hasNextPage.
 */
package com.dordavex.mine.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryFeedBackModel;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.HistoryFeedbackContract;
import com.dordavex.mine.presenter.HistoryFeedbackPresenter;
import com.dordavex.resmodule.widget.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史反馈：分页列表，点击查看反馈详情
 */
public class HistoryFeedbackFragment extends BaseFragment<HistoryFeedbackPresenter> implements HistoryFeedbackContract.View {

    private RefreshLayout refreshLayout;
    private View tv_no_data;
    private int page = 1;
    /**
     * Backing list of the adapter; refreshUI mutates it in place.
     */
    private final List<HistoryFeedBackModel> feedbackModels = new ArrayList<>();
    private CommonAdapter<HistoryFeedBackModel> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mimemodule_activity_history_list;
    }

    @Override
    protected void initView(View view) {
        tv_no_data = view.findViewById(R.id.tv_no_data);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new SpaceItemDecoration(0, 16));
        adapter = new CommonAdapter<HistoryFeedBackModel>(mContext, R.layout.mimemodule_item_history, feedbackModels) {
            @Override
            public void convert(CustomViewHolder holder, HistoryFeedBackModel model, int position) {
                ((TextView) holder.getView(R.id.tv_type)).setText(model.getFeedbackTypeLabel());
                ((TextView) holder.getView(R.id.tv_status)).setText(model.getFeedbackStatusLabel());
                ((TextView) holder.getView(R.id.tv_time)).setText(model.getFeedbackTime());
                ((TextView) holder.getView(R.id.tv_content)).setText(model.getFeedbackContent());
                holder.itemView.setOnClickListener(v -> navigationTo(
                        new Intent(mContext, FeedbackDetailActivity.class).putExtra("id", model.getFeedbackId())));
            }
        };
        rv_list.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(srl -> {
            page = 1;
            mPresenter.getHistoryList(page);
            // The spinner stops right after the request is issued, before any result arrives.
            srl.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener(srl -> {
            // Incremented before the request, so refreshUI sees a page above 1 and appends.
            page++;
            mPresenter.getHistoryList(page);
            srl.finishLoadMore();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // No request is made here; rows stay empty until refreshData or a pull-to-refresh runs.
        mPresenter = new HistoryFeedbackPresenter(this);
    }

    /**
     * 切换到“历史反馈”时刷新
     */
    public void refreshData() {
        // A call that arrives before initData has created the presenter does nothing and is not
        // replayed later.
        if (mPresenter == null) {
            return;
        }
        // Resetting to 1 makes refreshUI clear the old rows before adding the new ones.
        page = 1;
        mPresenter.getHistoryList(page);
    }

    @Override
    public void refreshUI(int pageNo, PageInfo<HistoryFeedBackModel> pageInfo) {
        // Load-more is disabled when the result reports no next page.
        refreshLayout.setEnableLoadMore(pageInfo.isHasNextPage());
        // Page 1 replaces the list; later pages append after the rows already shown.
        if (pageNo == 1) {
            feedbackModels.clear();
        }
        if (pageInfo.getList() != null) {
            feedbackModels.addAll(pageInfo.getList());
        }
        adapter.notifyDataSetChanged();
        // Shown only when the merged list is empty.
        tv_no_data.setVisibility(feedbackModels.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
