package com.renmenex.thor.sourcesupplymodule.presenter;

import com.renmenex.thor.sourcesupplymodule.contract.SourceSupplyContract;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;

/**
 * Asks the server for the carrier's status. The answer goes to the view's
 * checkCarrierStatusSuccess, and any error text goes to showMessage.
 */
public class SourceSupplyPresenter extends SourceSupplyContract.Presenter {

    public SourceSupplyPresenter(SourceSupplyContract.View view) {
        super(view);
    }

    @Override
    public void checkCarrierStatus() {
        // Built with false as a second argument, unlike SourceDetailPresenter's same request,
        // which uses the one-argument CommonObserver.
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CheckCarrierStatusModel model) {
                mView.checkCarrierStatusSuccess(model);
            }
        });
    }
}
