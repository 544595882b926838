/*
 * Presenter and view pair for the qualification screen: net() loads the stored carrier detail, and
 * the presenter hands it back through refreshUi or closes the screen on failure.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;

public interface MyQualificationsContract {

    abstract class Presenter extends BasePresenterImpl<MyQualificationsContract.View> {
        public Presenter(MyQualificationsContract.View view) {
            super(view);
        }

        public abstract void net();
    }

    interface View extends BaseView {
        void refreshUi(CompanyCarrierDetailModel detailModel);
    }

}
