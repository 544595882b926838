/*
 * Contract for the freight detail screen: the presenter loads a LogisticsDetailModel by demand
 * order id and hands it to the view's refreshUI.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.dispatch_model.LogisticsDetailModel;

public interface DispatchLogisticsDetailContract {

    interface View extends BaseView{
        void refreshUI(LogisticsDetailModel dispatchLogisticsDetail);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getLogisticsDetail(String demandOrderId);//运费明细
    }
}
