/*
 * Drives the external order detail screen with two independent requests. getOrderDetail fetches
 * the order, and whichever callback runs first closes the view's progress indicator, then either
 * refreshes the view with the model or shows the error text. checkCarrierIdentity asks the base
 * module API for the current carrier's identity check result. It then gives that result to the
 * view's car dialog together with the caller's order number and flag.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.ExternalOrdersDetailContract;
import com.dordavex.orders.model.ExternalOrderDetailModel;

public class ExternalOrderDetailPresenter extends ExternalOrdersDetailContract.Presenter{

    public ExternalOrderDetailPresenter(ExternalOrdersDetailContract.View view) {
        super(view);
    }

    @Override
    public void getOrderDetail(String orderNo) {
         subscribe(OrdersApi.getInstance().getExternalOrderDetail(orderNo), new CommonObserver<ExternalOrderDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.dismissProgress();
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(ExternalOrderDetailModel model) {
                mView.dismissProgress();
                mView.refresh(model);
            }
        });
    }

    @Override
    public void checkCarrierIdentity(String orderNo, String needHoseOrder) {
        subscribe(BaseModuleApi.getInstance().checkCarrierIdentity(), new CommonObserver<CheckCarrierModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(CheckCarrierModel model) {
                mView.showCarDialog(model,orderNo, needHoseOrder);
            }
        });
    }
}
