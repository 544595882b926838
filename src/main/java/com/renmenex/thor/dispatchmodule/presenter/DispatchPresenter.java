/*
 * Fetches the dispatch list counts and hands them to the view to update its tab message numbers. A
 * failure is shown as a toast and leaves the view untouched.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.DispatchContract;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.DispatchListCountModel;
import com.dordavex.basemodule.utils.ToastUtils;

public class DispatchPresenter extends DispatchContract.Presenter {
    public DispatchPresenter(DispatchContract.View view) {
        super(view);
    }

    @Override
    public void netDispatchListCount() {
        // Passes false as the observer's second argument, unlike the other presenters here, which
        // use the one-argument form.
        subscribe(DispatchApi.getInstance().netDispatchListCount(), new CommonObserver<DispatchListCountModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(DispatchListCountModel dispatchListCountModel) {
                // The view may be gone by the time the response arrives, so the update is skipped
                // when mView is null.
                if (mView != null){
                    mView.updateTabMsgNum(dispatchListCountModel);
                }
            }
        });
    }

}
