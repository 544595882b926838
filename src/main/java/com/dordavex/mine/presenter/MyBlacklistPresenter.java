/*
 * Holds the blacklist shown on screen and keeps it in step with the server. netGetBlacklist loads
 * either a fresh first batch or the batch after the last loaded entry, using that entry's id as
 * the cursor. It then tells the view where the new rows start and how many were added.
 * netRemoveBlacklist deletes one entry, removes it locally and reloads from scratch once the list
 * is empty. The view reads the same list through getItemList, so mItemList is the one copy both
 * sides share.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.mine_model.BlacklistItemModel;
import com.dordavex.basemodule.model.mine_model.BlacklistModel;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MyBlacklistContract;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MyBlacklistPresenter extends MyBlacklistContract.Presenter{

    /**
     * Returned directly by getItemList, so any change made here is visible to the view without
     * copying.
     */
    private List<BlacklistItemModel> mItemList = new ArrayList<>();
    /**
     * Reused for every request and cleared first. A refresh therefore sends an empty cursor, and a
     * load-more sends only the last item's id.
     */
    private StringBuilder mLastIdSb = new StringBuilder();
    private boolean mIsLastPage = false;

    public MyBlacklistPresenter(MyBlacklistContract.View view) {
        super(view);
    }

    @Override
    public List<BlacklistItemModel> getItemList() {
        return mItemList;
    }

    @Override
    public void netGetBlacklist(final boolean isRefresh, final boolean showLoading) {
        if(mView == null){
            return;
        }
        if(showLoading){
            mView.showProgress();
        }
        mLastIdSb.setLength(0);
        // Loading more needs at least one item. With an empty list, size() - 1 is -1 and get
        // throws, so load-more must only follow a successful first load.
        if(!isRefresh){
            mLastIdSb.append(mItemList.get(mItemList.size() - 1).getBlackListId());
        }
        Observable<HttpResult<BlacklistModel>> observable = MineApi.getInstance().getBlacklist(mLastIdSb.toString());
        if(mView == null){
            return;
        }
        subscribe(observable, new CommonObserver<BlacklistModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                if(showLoading){
                    mView.dismissProgress();
                }
                ToastUtils.showToast(e.getMessage());
                if(mView != null && mItemList.isEmpty()){
                    mView.showNoData(isRefresh);
                }
            }

            @Override
            public void onNext(BlacklistModel blacklistModel) {
                if(showLoading){
                    mView.dismissProgress();
                }
                // 如果是下拉刷新则先清空之前数据
                if(isRefresh){
                    mItemList.clear();
                }
                // 刷新前列表的个数
                int count = mItemList.size();
                List<BlacklistItemModel> newList = blacklistModel.getList();
                if(newList != null && !newList.isEmpty()){
                    mItemList.addAll(newList);
                }
                // 返回的是刷新后的总数 - 刷新前列表的个数 = 新增个数
                int newAddCount = mItemList.size() - count;
                if(mView != null){
                    if(mItemList.isEmpty()){
                        mView.showNoData(isRefresh);
                    }else {
                        // mIsLastPage is only updated when the list is non-empty.
                        // netRemoveBlacklist reuses this stored value when it redraws.
                        mIsLastPage = blacklistModel.isLastPage();
                        mView.showData(isRefresh,mIsLastPage,true, count,newAddCount);
                    }
                }
            }
        });

    }

    @Override
    public void netRemoveBlacklist(final int position, final BlacklistItemModel model) {
        if(mView == null){
            return;
        }
        mView.showProgress();
        Observable<HttpResult<String>> observable = MineApi.getInstance().removeBlacklist(model.getBlackListId());
        if(mView == null){
            return;
        }
        subscribe(observable, new CommonObserver<String>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                if(mView != null){
                    mView.dismissProgress();
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(String s) {
                if(mView != null){
                    mView.dismissProgress();
                    mItemList.remove(model);
                    // The view is told that rows from position onward changed. For example,
                    // removing index 2 of 5 leaves 4 items and reports 4 - 2 = 2 affected rows.
                    mView.showData(false,mIsLastPage, false, position,mItemList.size() - position);
                    if(mItemList.isEmpty()){
                        netGetBlacklist(true, true);
                    }
                }
            }
        });

    }
}
