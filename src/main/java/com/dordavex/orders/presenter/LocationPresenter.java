/*
 * Feeds a map screen for one order with two separate requests. One fetches the order's current
 * position and passes it to refreshPosition. The other fetches a route line computed from the
 * order id plus a customer latitude and longitude and passes it to refreshUI.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.LocationContract;
import com.dordavex.orders.model.LocationLineModel;
import com.dordavex.orders.model.LocationPositionModel;

public class LocationPresenter extends LocationContract.Presenter {

    public LocationPresenter(LocationContract.View view) {
        super(view);
    }

    @Override
    public void currentPosition(String orderId) {
        subscribe(OrdersApi.getInstance().currentPosition(orderId),
                new CommonObserver<LocationPositionModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(LocationPositionModel model) {
                mView.refreshPosition(model);
            }
        });
    }

    @Override
    public void getLocationLine(String orderId, String dpCustomerPositionLatitude, String dpCustomerPositionLongitude) {
        subscribe(OrdersApi.getInstance().getLocationLine(orderId,dpCustomerPositionLatitude,dpCustomerPositionLongitude),
                new CommonObserver<LocationLineModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.failUI();
            }

            @Override
            public void onNext(LocationLineModel model) {
                mView.refreshUI(model);
            }
        });
    }
}
