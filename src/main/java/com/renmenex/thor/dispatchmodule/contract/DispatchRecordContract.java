/*
 * Contract for the dispatch record screen: the presenter loads a DispatchRecordModel by demand
 * order id and hands it to refreshUI.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordModel;

public interface DispatchRecordContract {
    interface View extends BaseView{
       void refreshUI(DispatchRecordModel dispatchRecordModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void dispatchRecord(String demandOrderId);//调度记录
    }
}
