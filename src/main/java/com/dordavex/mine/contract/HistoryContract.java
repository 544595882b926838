/*
 * Presenter and view pair for the paged feedback history: getHistoryList(page) requests one page,
 * and refreshUI receives that same page number alongside the result.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryModel;

public interface HistoryContract {

    abstract class Presenter extends BasePresenterImpl<HistoryContract.View> {
        public Presenter(HistoryContract.View view) {
            super(view);
        }

        public abstract void getHistoryList(int page);
    }

    interface View extends BaseView {
        void refreshUI(int page, PageInfo<HistoryModel> model);
    }


}
