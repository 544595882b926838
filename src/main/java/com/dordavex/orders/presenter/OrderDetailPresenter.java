/*
 * Loads one order's detail through OrdersApi. Whichever callback runs first closes the view's
 * progress indicator, then either refreshes the view with the model or shows the error text.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.OrdersDetailContract;
import com.dordavex.orders.model.OrderDetailModel;

public class OrderDetailPresenter extends OrdersDetailContract.Presenter{

    public OrderDetailPresenter(OrdersDetailContract.View view) {
        super(view);
    }

    @Override
    public void getOrderDetail(String orderNo) {

        subscribe(OrdersApi.getInstance().getOrderDetail(orderNo), new CommonObserver<OrderDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.dismissProgress();
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(OrderDetailModel model) {
                mView.dismissProgress();
                mView.refresh(model);
            }
        });
    }
}
