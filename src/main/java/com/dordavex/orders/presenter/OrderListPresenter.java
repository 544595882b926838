/*
 * Loads pages of the order list and the order totals for a date pair. getOrderList sends the query
 * request plus status, counts and query text to searchOrderList and reports each result with the
 * requested page, ending the swipe refresh on both outcomes. getTotal fetches totals for pick-up
 * and delivery dates and passes them to refreshQueryStatus after closing the progress indicator.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.OrderListContract;
import com.dordavex.orders.model.OrderListModel;
import com.dordavex.orders.model.OrderQueryRequest;
import com.dordavex.orders.model.OrderTotalModel;
import com.dordavex.resmodule.constants.CacheKeyConstants;

public class OrderListPresenter extends OrderListContract.Presenter{

    public OrderListPresenter(OrderListContract.View view) {
        super(view);
    }

    @Override
    public void getOrderList(OrderQueryRequest request, int status, int counts, String query) {
        // There is one key per order status; for example, status 2 gives ORDER_LIST followed by 2,
        // so each status list has its own entry.
        String cacheKey = CacheKeyConstants.ORDER_LIST + request.getOrderStatus();
        CommonObserver observer;
        // Only page 1 uses the key: when getPage() is 1, the observer gets cacheKey and subscribe
        // gets true. Later pages pass null and false.
        subscribe(OrdersApi.getInstance().searchOrderList(request,status, counts, query), observer = new CommonObserver<OrderListModel>(1 == request.getPage() ? cacheKey : null, mView.getContext(),false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.dismissSwipeRefresh();
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(OrderListModel model) {
                mView.dismissSwipeRefresh();
                // A null body becomes an empty model with hasNextPage false, so the view still
                // receives a result for that page and sees no further pages.
                if (model == null) {
                    model = new OrderListModel();
                    model.setHasNextPage(false);
                }
                mView.refreshOrderList(request.getPage(), model);
            }
        }, cacheKey, 1 == request.getPage());
    }

    @Override
    public void getTotal(String pickUpData, String deliveryDate) {
        subscribe(OrdersApi.getInstance().searchListAccount(pickUpData, deliveryDate), new CommonObserver<OrderTotalModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.dismissProgress();
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(OrderTotalModel model) {
                mView.dismissProgress();
                mView.refreshQueryStatus(model);
            }
        });
    }
}
