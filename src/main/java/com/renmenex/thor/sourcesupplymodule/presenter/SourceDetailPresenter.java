package com.renmenex.thor.sourcesupplymodule.presenter;

import com.renmenex.thor.sourcesupplymodule.api.SourceSupplyApi;
import com.renmenex.thor.sourcesupplymodule.contract.SourceDetailContract;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;

/**
 * Loads a demand enquiry's detail, refuses an enquiry, and checks the carrier's status, each as
 * one request passed to the base presenter's subscribe. Each observer hands a successful answer to
 * its own view callback and hands every failure to showMessage with the error text. No state is
 * kept between the calls.
 */
public class SourceDetailPresenter extends SourceDetailContract.Presenter {

    public SourceDetailPresenter(SourceDetailContract.View view) {
        super(view);
    }

    @Override
    public void getSouceDetail(String demandEnquiryId) {
        // The detail model reaches the view whole through refresh, and none of its fields are
        // checked here.
        subscribe(SourceSupplyApi.getInstance().getSouceDetail(demandEnquiryId), new CommonObserver<SourceDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(SourceDetailModel model) {
                mView.refresh(model);
            }
        });
    }

    @Override
    public void refuseDemandEnquiry(String demandEnquiryId) {
        // The server's String answer is ignored: any successful reply is reported to the view as a
        // completed refusal.
        subscribe(SourceSupplyApi.getInstance().refuseDemandEnquiry(demandEnquiryId), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                mView.refuseSuccess();
            }
        });
    }

    @Override
    public void checkCarrierStatus() {
        // This is the same status request as in SourceSupplyPresenter, but it uses the
        // one-argument CommonObserver, whereas that presenter also passes false.
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext()) {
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
