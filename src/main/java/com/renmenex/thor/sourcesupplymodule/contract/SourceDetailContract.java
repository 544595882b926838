/*
 * Declares the MVP pair for the enquiry detail screen: each of the three presenter requests has a
 * matching view callback, refresh for the detail, refuseSuccess for a refusal and
 * checkCarrierStatusSuccess for the carrier check.
 */
package com.renmenex.thor.sourcesupplymodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;

public interface SourceDetailContract {
    interface View extends BaseView {

        void refresh(SourceDetailModel model);

        void refuseSuccess();

        void checkCarrierStatusSuccess(CheckCarrierStatusModel model);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getSouceDetail(String demandEnquiryId);

        public abstract void refuseDemandEnquiry(String demandEnquiryId);

        /**
         * Takes no arguments, unlike the other two requests here.
         */
        public abstract void checkCarrierStatus();
    }
}
