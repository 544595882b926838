/*
 * Backs a paged list of external orders and the carrier identity check started from it.
 * getExternalOrderList sends the page number and the two filter strings to OrdersApi. It returns
 * the PageInfo result to the view along with the page it asked for, and errors only show a
 * message. checkCarrierIdentity works like the detail screen's version, except that it forwards a
 * string of ids rather than one order number.
 */
package com.dordavex.orders.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.contract.ExternalOrderListContract;
import com.dordavex.orders.model.ExternalOrderModel;

public class ExternalOrderListPresenter extends ExternalOrderListContract.Presenter{

    public ExternalOrderListPresenter(ExternalOrderListContract.View view) {
        super(view);
    }

    @Override
    public void getExternalOrderList(int page, String needCheckDescribe, String needCheckType) {
        // Unlike the carrier check below, this observer is built with an extra false argument
        // besides the context.
        subscribe(OrdersApi.getInstance().getExternalOrderList(page,needCheckDescribe,needCheckType), new CommonObserver<PageInfo<ExternalOrderModel>>(mView.getContext(),false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            // page is captured per call, so each response is reported with the page it was
            // requested for, even when several pages are loading at once.
            @Override
            public void onNext(PageInfo<ExternalOrderModel> model) {
                ((ExternalOrderListContract.View)mView).refreshUI(page, model);
            }
        });
    }

    @Override
    public void checkCarrierIdentity(String needCheckIds, String needHoseOrder) {
        subscribe(BaseModuleApi.getInstance().checkCarrierIdentity(), new CommonObserver<CheckCarrierModel>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(CheckCarrierModel model) {
                mView.showCarDialog(model,needCheckIds,needHoseOrder);
            }
        });
    }
}
