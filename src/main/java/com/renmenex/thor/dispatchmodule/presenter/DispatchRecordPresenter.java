/*
 * Requests the dispatch record of a carrier order through DispatchApi. It hands the result to the
 * view's refreshUI, and on failure passes the error message to the view's showMessage.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.DispatchRecordContract;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.dispatch_model.DispatchRecordModel;

public class DispatchRecordPresenter extends DispatchRecordContract.Presenter {

    public DispatchRecordPresenter(DispatchRecordContract.View view) {
        super(view);
    }

    @Override
    public void dispatchRecord(final String carrierOrderId) {
        subscribe(DispatchApi.getInstance().dispatchRecord(carrierOrderId), new CommonObserver<DispatchRecordModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(DispatchRecordModel dispatchRecordModel) {
                mView.refreshUI(dispatchRecordModel);
            }
        });
    }
}
