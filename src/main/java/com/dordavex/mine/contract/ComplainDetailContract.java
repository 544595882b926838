/*
 * Declares a complaint detail view, whose refreshUI takes a ComplainDetailModel, and an abstract
 * presenter that looks up one complaint by its string id.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.ComplainDetailModel;

public interface ComplainDetailContract {

    interface View extends BaseView {
        void refreshUI(ComplainDetailModel model);
    }

    abstract class Presenter extends BasePresenterImpl<ComplainDetailContract.View> {
        public Presenter(ComplainDetailContract.View view) {
            super(view);
        }

        public abstract void getComplainDetail(String id);
    }
}
