/*
 * Paged list of past complaints with pull-to-refresh and load-more, where each row opens
 * ComplainDetailActivity for its complaint id. The page field holds the last requested page.
 * Refresh resets it to 1, load-more increments it, and both ask the presenter for that page with
 * an empty second argument. The presenter replies through refreshUI, which clears the list only
 * for page 1, appends the rows and enables load-more from hasNextPage.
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
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryComplainModel;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.HistoryComplainContract;
import com.dordavex.mine.presenter.HistoryComplainPresenter;
import com.dordavex.resmodule.widget.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史投诉：分页列表，点击查看投诉详情
 */
public class HistoryComplainActivity extends BaseActivity<HistoryComplainPresenter> implements HistoryComplainContract.View {

    private RefreshLayout refreshLayout;
    private View tv_no_data;
    /**
     * Starts at 1, so the request in initData fetches the first page.
     */
    private int page = 1;
    /**
     * Backing list of the adapter; refreshUI changes it in place and then notifies.
     */
    private final List<HistoryComplainModel> complainModels = new ArrayList<>();
    private CommonAdapter<HistoryComplainModel> adapter;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("历史投诉");
    }

    @Override
    public int getContentView() {
        return R.layout.mimemodule_activity_history_list;
    }

    @Override
    protected void initView() {
        tv_no_data = findViewById(R.id.tv_no_data);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new SpaceItemDecoration(0, 16));
        adapter = new CommonAdapter<HistoryComplainModel>(mContext, R.layout.mimemodule_item_history, complainModels) {
            @Override
            public void convert(CustomViewHolder holder, HistoryComplainModel model, int position) {
                TextView tv_type = holder.getView(R.id.tv_type);
                // Appends the demand order code in parentheses when there is one, for example
                // label "Late" with code "D01" gives "Late(D01)".
                tv_type.setText(TextUtils.isEmpty(model.getDemandOrderCode())
                        ? model.getComplaintTypeLabel() : model.getComplaintTypeLabel() + "(" + model.getDemandOrderCode() + ")");
                ((TextView) holder.getView(R.id.tv_status)).setText(model.getComplaintStatusLabel());
                ((TextView) holder.getView(R.id.tv_time)).setText(model.getComplaintTime());
                ((TextView) holder.getView(R.id.tv_content)).setText(model.getComplaintContent());
                // The complaint id goes under extra "id" for the detail screen.
                holder.itemView.setOnClickListener(v -> navigationTo(
                        new Intent(mContext, ComplainDetailActivity.class).putExtra("id", model.getComplaintId())));
            }
        };
        rv_list.setAdapter(adapter);

        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(srl -> {
            page = 1;
            mPresenter.getHistoryList(page, "");
            // The spinner is stopped as soon as the request is issued, not when its result
            // arrives.
            srl.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener(srl -> {
            // The page is advanced before requesting, so refreshUI receives the new number and
            // appends instead of clearing.
            page++;
            mPresenter.getHistoryList(page, "");
            srl.finishLoadMore();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new HistoryComplainPresenter(this);
        mPresenter.getHistoryList(page, "");
    }

    @Override
    public void refreshUI(int pageNo, PageInfo<HistoryComplainModel> pageInfo) {
        // Load-more stays off once the result reports no next page, so the user cannot request
        // past the end.
        refreshLayout.setEnableLoadMore(pageInfo.isHasNextPage());
        // Page 1 replaces the list on first load or refresh. Any other page appends, for example
        // page 2's rows land after page 1's.
        if (pageNo == 1) {
            complainModels.clear();
        }
        if (pageInfo.getList() != null) {
            complainModels.addAll(pageInfo.getList());
        }
        adapter.notifyDataSetChanged();
        // The no-data text depends on the merged list, not on the page just received.
        tv_no_data.setVisibility(complainModels.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
