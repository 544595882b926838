/*
 * Loads the evaluation of one demand order for the appraisal detail screen: getAppraiseDetail
 * subscribes to the DispatchApi request and passes the resulting AppraiseModel to the view's
 * refresh, or the error's message to showMessage.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.AppraiseDetailContract;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.AppraiseModel;

public class AppraiseDetailPresenter extends AppraiseDetailContract.Presenter {

    public AppraiseDetailPresenter(AppraiseDetailContract.View view) {
        super(view);
    }

    private AppraiseModel getData() {
        AppraiseModel appraiseModel = new AppraiseModel();
        appraiseModel.setCustomerOrderCode("2606269938");
        appraiseModel.setDemandOrderCode("Y180129000102-01");
        appraiseModel.setDemandOrderId("11");
        appraiseModel.setEvaluateContent("很好的一款软件，使用非常棒！");
        appraiseModel.setEvaluateScore("4");
        appraiseModel.setEvaluateTime("2019-08-07");
        return appraiseModel;
    }

    @Override
    public void getAppraiseDetail(String demandOrderId) {
        // Success and failure each reach the view through a single call, and no progress indicator
        // is shown or hidden here.
        subscribe(DispatchApi.getInstance().getAppraiseDetail(demandOrderId),new CommonObserver<AppraiseModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(AppraiseModel model) {
                mView.refresh(model);
            }
        });
    }
}
