/*
 * Declares the complaint history list view and an abstract presenter that loads pages of it.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryComplainModel;

public interface HistoryComplainContract {

    interface View extends BaseView {
        void refreshUI(int pageNo, PageInfo<HistoryComplainModel> pageInfo);
    }

    abstract class Presenter extends BasePresenterImpl<HistoryComplainContract.View> {
        public Presenter(HistoryComplainContract.View view) {
            super(view);
        }

        /**
         * Besides the page number, it takes a time filter as a String, which the feedback history
         * counterpart lacks.
         */
        public abstract void getHistoryList(int pageNo, String time);
    }
}
