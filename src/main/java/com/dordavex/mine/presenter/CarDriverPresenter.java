/*
 * Serves a screen that shows driver and vehicle counts and checks the carrier's status before an
 * action. Each method makes one network call and passes the result, or the error text, to the
 * view.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.CarDriverContract;

public class CarDriverPresenter extends CarDriverContract.Presenter {

    public CarDriverPresenter(CarDriverContract.View v) {
        super(v);
    }

    /**
     * type is not sent to the server. It is handed back with the status model to showCarDialog, so
     * the view knows which action asked for the check.
     */
    @Override
    public void checkCarrierStatus(int type) {
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext()) {
            @Override
            public void onNext(CheckCarrierStatusModel checkCarrierStatusModel) {
                mView.showCarDialog(type,checkCarrierStatusModel);
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }

    @Override
    public void driverAndVehicleCount() {
        // This observer is given false as its second argument, unlike the one in
        // checkCarrierStatus. Failures only show the error message.
        subscribe(MineApi.getInstance().driverAndVehicleCount(), new CommonObserver<CarDriverCount>(mView.getContext(),false) {
            @Override
            public void onNext(CarDriverCount carDriverCount) {
                mView.getDriverAndVehicleCount(carDriverCount);
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }
}
