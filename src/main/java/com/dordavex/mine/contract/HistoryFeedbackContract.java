/*
 * Declares the feedback history list view and an abstract presenter that loads pages of it.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.HistoryFeedBackModel;

public interface HistoryFeedbackContract {

    interface View extends BaseView {
        void refreshUI(int pageNo, PageInfo<HistoryFeedBackModel> pageInfo);
    }

    abstract class Presenter extends BasePresenterImpl<HistoryFeedbackContract.View> {
        public Presenter(HistoryFeedbackContract.View view) {
            super(view);
        }

        /**
         * Only the page number is passed, and no filter argument exists here.
         */
        public abstract void getHistoryList(int pageNo);
    }
}
