/*
 * Declares the blacklist screen view and an abstract presenter for loading, removing and holding
 * blacklist items.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.BlacklistItemModel;

import java.util.List;

public interface MyBlacklistContract {
    interface View extends BaseView {
        /**
         * showData carries only paging flags and load and refresh states, not the items
         * themselves, which are exposed by the presenter through getItemList.
         */
        void showData(boolean isRefresh, boolean isLoadMore, boolean isLastPage, int loadState, int refreshState);

        void showNoData(boolean isNoData);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void netGetBlacklist(boolean isRefresh, boolean isLoadMore);

        /**
         * Takes the row position together with the item model.
         */
        public abstract void netRemoveBlacklist(int pos, BlacklistItemModel bean);

        public abstract List<BlacklistItemModel> getItemList();
    }

}
