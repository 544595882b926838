/*
 * Declares the online contract list view and an abstract presenter that loads pages filtered by
 * keyword.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.OnLineContractModel;

public interface OnlineContractListContract {
    interface View extends BaseView {
        /**
         * Gets the page number together with the page of contract models.
         */
        void refreshUI(int pageNo, PageInfo<OnLineContractModel> mPageInfo);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getOnlineSignContractList(int pageNo, String keyword);
    }
}
