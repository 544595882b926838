/*
 * Declares a feedback detail view, whose refreshUI takes a FeedbackDetailModel, and an abstract
 * presenter that fetches one feedback entry by its string id.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.FeedbackDetailModel;

public interface FeedbackDetailContract {

    interface View extends BaseView {
        void refreshUI(FeedbackDetailModel model);
    }

    abstract class Presenter extends BasePresenterImpl<FeedbackDetailContract.View> {
        public Presenter(FeedbackDetailContract.View view) {
            super(view);
        }

        public abstract void getFeedbackDetail(String id);
    }
}
