/*
 * Loads the carrier qualification detail for its view. net() requests it and hands a successful
 * result to refreshUi; on failure it shows the error message and finishes the screen.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MyQualificationsContract;

public class MyQualificationsPresenter extends MyQualificationsContract.Presenter {

    public MyQualificationsPresenter(MyQualificationsContract.View view) {
        super(view);
    }

    @Override
    public void net() {
        // Returning early avoids reading the context of a view that is gone; nothing is requested
        // then.
        if (mView == null) {
            return;
        }
        addSubscription(MineApi.getInstance().getQualificationDetail(), new CommonObserver<CompanyCarrierDetailModel>(mView.getContext(), true) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                ToastUtils.showToast(e.message);
                mView.getContext().finish();
            }

            @Override
            public void onNext(CompanyCarrierDetailModel value) {
                mView.refreshUi(value);
            }
        });
    }


}
