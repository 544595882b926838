/*
 * Fetches order totals through the argument-free searchListAccount call and passes them to the
 * view's refreshTotal. Whichever callback runs first closes the view's progress indicator, and on
 * failure the error text is shown instead.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.UnfinishContract;
import com.dordavex.orders.model.OrderTotalModel;

public class UnfinishPresenter extends UnfinishContract.Presenter{

    public UnfinishPresenter(UnfinishContract.View view) {
        super(view);
    }

    @Override
    public void getTotal() {
        subscribe(OrdersApi.getInstance().searchListAccount(), new CommonObserver<OrderTotalModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.dismissProgress();
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(OrderTotalModel model) {
                mView.dismissProgress();
                mView.refreshTotal(model);
            }
        });
    }
}
