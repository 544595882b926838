/*
 * Pairs a view that shows one appraisal with an abstract presenter that loads it by demand order
 * id and passes the result to refresh.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.AppraiseModel;

public interface AppraiseDetailContract {
    interface View extends BaseView {
        void refresh(AppraiseModel appraiseModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getAppraiseDetail(String demandOrderId);
    }
}
