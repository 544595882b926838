/*
 * Loads the external logistics detail for one operate order number and hands it to the view. The
 * OrdersApi request is subscribed through the base presenter with a CommonObserver bound to the
 * view's context. A result goes to refreshUI, and a failure's message goes to showMessage.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.ExternalLogisticsDetailContract;
import com.dordavex.orders.model.ExternalLogisticsDetailModel;

public class ExternalLogisticsDetailPresenter extends ExternalLogisticsDetailContract.Presenter{
    public ExternalLogisticsDetailPresenter(ExternalLogisticsDetailContract.View view) {
        super(view);
    }

    @Override
    public void getExternalLogisticsDetail(String operateOrderNo) {
        subscribe(OrdersApi.getInstance().getExternalLogisticsDetail(operateOrderNo), new CommonObserver<ExternalLogisticsDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(ExternalLogisticsDetailModel model) {
                mView.refreshUI(model);
            }
        });
    }
}
