/*
 * Shows the user's blacklist with refresh, load-more and removal of single rows, and the presenter
 * owns the item list. The adapter is built directly over that list, so initData creates the
 * presenter before initList and then starts the first fetch. The presenter reports back through
 * showData, describing what changed, or through showNoData, and the activity picks the matching
 * adapter notification. Removal asks for confirmation first and then calls netRemoveBlacklist.
 */
package com.dordavex.mine.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.mine_model.BlacklistItemModel;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyBlacklistContract;
import com.dordavex.mine.presenter.MyBlacklistPresenter;
import com.dordavex.resmodule.widget.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 我的黑名单：按上一页最后一条取下一页，可移出黑名单
 */
@Route(path = "/MimeModule/MyBlackListActivity")
public class MyBlackListActivity extends BaseActivity<MyBlacklistPresenter> implements MyBlacklistContract.View {

    private RefreshLayout refreshLayout;
    private View tv_no_data;
    private CommonAdapter<BlacklistItemModel> adapter;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("我的黑名单");
    }

    @Override
    public int getContentView() {
        return R.layout.mimemodule_activity_history_list;
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new MyBlacklistPresenter(this);
        // initList reads mPresenter.getItemList, so it must run after the presenter exists;
        // calling it earlier would throw.
        initList();
        // The first load differs from pull-to-refresh only in its second argument.
        mPresenter.netGetBlacklist(true, true);
    }

    @Override
    protected void initView() {
        tv_no_data = findViewById(R.id.tv_no_data);
        refreshLayout = findViewById(R.id.srl);
        // Refresh and load-more differ only in the first argument: true reloads from the start,
        // false fetches the next page.
        refreshLayout.setOnRefreshListener(srl -> mPresenter.netGetBlacklist(true, false));
        refreshLayout.setOnLoadMoreListener(srl -> mPresenter.netGetBlacklist(false, false));
    }

    private void initList() {
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new SpaceItemDecoration(0, 16));
        adapter = new CommonAdapter<BlacklistItemModel>(mContext, R.layout.mimemodule_item_blacklist, mPresenter.getItemList()) {
            @Override
            public void convert(CustomViewHolder holder, BlacklistItemModel model, int position) {
                ((TextView) holder.getView(R.id.tv_company)).setText(model.getCompanyEntrustName());
                ((TextView) holder.getView(R.id.tv_type)).setText(model.getPullBlackTypeLabel());
                ((TextView) holder.getView(R.id.tv_demand_code)).setText(model.getDemandOrderCode());
                ((TextView) holder.getView(R.id.tv_contact)).setText(model.getEntrustContactName() + " " + model.getEntrustContactPhone());
                ((TextView) holder.getView(R.id.tv_time)).setText(model.getPullBlackTime());
                // getAdapterPosition is read when the button is tapped, not when the row was
                // bound, so the position stays correct after earlier rows have been removed.
                holder.getView(R.id.tv_remove).setOnClickListener(v -> showRemoveDialog(holder.getAdapterPosition(), model));
            }
        };
        rv_list.setAdapter(adapter);
    }

    private void showRemoveDialog(int position, BlacklistItemModel model) {
        ExitCommonDialog dialog = new ExitCommonDialog(mContext);
        dialog.setTitle("确定将其移出黑名单吗？");
        Button bt_confirm = dialog.getBt_confirm();
        bt_confirm.setText("确认");
        bt_confirm.setTextColor(Color.parseColor("#FF3A3A3A"));
        // The dialog closes first, and then removal is requested with the row's position and
        // model.
        dialog.setOnConfirmListener(v -> {
            dialog.dismiss();
            mPresenter.netRemoveBlacklist(position, model);
        });
        dialog.show();
    }

    /**
     * @param isRefresh     是否下拉刷新（整页重取）
     * @param isLastPage    是否已是最后一页
     * @param isInsert      true：新取到数据，false：移除了一条
     * @param positionStart 变化开始的位置
     * @param itemCount     变化的条数
     */
    @Override
    public void showData(boolean isRefresh, boolean isLastPage, boolean isInsert, int positionStart, int itemCount) {
        // Both indicators are finished because either gesture, or a removal, can lead to this
        // call.
        refreshLayout.finishRefresh();
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        tv_no_data.setVisibility(View.GONE);
        if (isRefresh) {
            // A full reload rebinds every row.
            adapter.notifyDataSetChanged();
        } else if (isInsert) {
            // New rows are appended, for example 10 existing rows plus 10 fetched give
            // positionStart 10 and itemCount 10.
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        } else {
            // One row is removed at positionStart, then itemCount rows from there are rebound. For
            // example, removing row 3 shifts the later rows up and refreshes their bound
            // positions.
            adapter.notifyItemRemoved(positionStart);
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void showNoData(boolean isNoData) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // All rows are rebound before the empty text shows, so anything gone from the presenter's
        // list disappears from the screen.
        adapter.notifyDataSetChanged();
        tv_no_data.setVisibility(View.VISIBLE);
    }
}
