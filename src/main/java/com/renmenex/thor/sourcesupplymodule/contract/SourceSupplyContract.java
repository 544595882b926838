/*
 * Declares the MVP pair for the source-supply host screen, where the only request is a carrier
 * status check, paired with the view's checkCarrierStatusSuccess callback.
 */
package com.renmenex.thor.sourcesupplymodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;

public interface SourceSupplyContract {

    interface View extends BaseView {

        void checkCarrierStatusSuccess(CheckCarrierStatusModel model);

    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void checkCarrierStatus();
    }
}
