/*
 * Manages the user's saved routes. searchRoute loads them, addRoute and deleteRoute change them,
 * and checkCarrierStatus fetches the status model for a dialog. Each call is a single request via
 * MineApi or BaseModuleApi through the inherited subscribe. Results go to the view and failures go
 * to showMessage. The presenter keeps no route list, so the view must update its own list from
 * addSuccess and deleteSuccess.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.AddCityModel;
import com.dordavex.basemodule.model.mine_model.AddMyLinesModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.MyLinesModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MyLinesContract;

import java.util.ArrayList;

public class MyLinesPresenter extends MyLinesContract.Presenter {

    public MyLinesPresenter(MyLinesContract.View view) {
        super(view);
    }

    @Override
    public void searchRoute() {
        // The whole MyLinesModel is passed to refreshUI; nothing is merged or kept here.
        subscribe(MineApi.getInstance().searchRoute(), new CommonObserver<MyLinesModel>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(MyLinesModel myLinesModel) {
                mView.refreshUI(myLinesModel);
            }
        });
    }

    @Override
    public void addRoute(String id, String startId, String endId, ArrayList<AddCityModel> newCityList) {
        // All four arguments go to the server in one request. The id is also echoed in addSuccess
        // alongside the response, so the view can match the result to the route it sent.
        subscribe(MineApi.getInstance().addRoute(id, startId, endId, newCityList), new CommonObserver<AddMyLinesModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(AddMyLinesModel addMyLinesModel) {
                mView.addSuccess(id, addMyLinesModel);
            }
        });
    }

    @Override
    public void deleteRoute(String id, int pos, int type) {
        // Only id is sent. The pos and type arguments come back unchanged in deleteSuccess, so the
        // view can remove the right row without searching for it.
        subscribe(MineApi.getInstance().deleteRoute(id), new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                mView.deleteSuccess(pos, type);
            }
        });
    }

    @Override
    public void modifyReceiveGoods(String id) {
        subscribe(MineApi.getInstance().modifyReceiveGoods(id), new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    @Override
    public void checkCarrierStatus(int type) {
        // The type argument is not sent; it is passed along with the fetched status to
        // showCarDialog.
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CheckCarrierStatusModel checkCarrierStatusModel) {
                mView.showCarDialog(type,checkCarrierStatusModel);
            }
        });
    }
}
