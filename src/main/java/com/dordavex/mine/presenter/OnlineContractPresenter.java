/*
 * Presenter that loads one page of online signed contracts, filtered by a keyword, and hands it to
 * the view.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.OnLineContractModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.OnlineContractListContract;

public class OnlineContractPresenter extends OnlineContractListContract.Presenter {

    public OnlineContractPresenter(OnlineContractListContract.View baseView) {
        super(baseView);
    }

    @Override
    public void getOnlineSignContractList(int pageIndex, String keyWord) {

        subscribe(MineApi.getInstance().getOnlineSignContractList(pageIndex, keyWord), new CommonObserver<PageInfo<OnLineContractModel>>(mView.getContext(),false) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                // A failure only shows the message; refreshUI is not called, so the list the view
                // already holds stays as it is.
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(PageInfo<OnLineContractModel> myAuthModelEntity) {
                // The requested pageIndex is passed back together with the PageInfo, so the view
                // receives the page number the data was asked for.
                mView.refreshUI(pageIndex, myAuthModelEntity);
            }

        });
    }

}
