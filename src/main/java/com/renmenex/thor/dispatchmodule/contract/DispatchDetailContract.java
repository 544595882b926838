/*
 * Contract for the dispatch detail screen. The presenter loads the detail, completes the dispatch
 * and downloads a file by id to a path; the view gets refresh with the detail and
 * completeDispatchSuccess after completion.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailModel;

public interface DispatchDetailContract {
    interface View extends BaseView {
        void refresh(DispatchDetailModel dispatchDetailModel);

        public void completeDispatchSuccess();

    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void processDownLoad(String fileId, String path);

        public abstract void getDispatchDetail(String demandOrderId);

        public abstract void completeDispatch(String demandOrderId);


    }
}
