/*
 * Serves a vehicle list screen: keyword-filtered paged loading, the combined driver and vehicle
 * counts, a carrier status check that ends in a dialog, and deletion of one vehicle. Each public
 * method makes one MineApi or BaseModuleApi call through subscribe. It reports the result to the
 * view, and every error branch shows the error message.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CarModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.CarContract;

import java.util.ArrayList;
import java.util.List;

public class CarPresenter extends CarContract.Presenter {

    public CarPresenter(CarContract.View v) {
        super(v);
    }

    /**
     * currentPage is sent with the keyword and then passed back to refreshUI with the returned
     * page. This lets the view tell which page the data belongs to.
     */
    @Override
    public void getCarList(final int currentPage, String keyword) {
        subscribe(MineApi.getInstance().getCarList(currentPage, keyword), new CommonObserver<PageInfo<CarModel>>(mView.getContext(), false) {
            @Override
            public void onNext(PageInfo<CarModel> data) {
                mView.refreshUI(currentPage, data);
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }

    @Override
    public void driverAndVehicleCount() {
        // Forwards the counts model to the view unchanged. Its observer, like the list's, is built
        // with false as the second argument.
        subscribe(MineApi.getInstance().driverAndVehicleCount(), new CommonObserver<CarDriverCount>(mView.getContext(), false) {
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


    private PageInfo<CarModel> getData() {
        PageInfo<CarModel> pageInfo = new PageInfo<>();
        List<CarModel> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            CarModel model = new CarModel();
            if (i % 2 == 0) {
                model.setVehicleType("牵引车");
            } else {
                model.setVehicleType("大卡车");
            }
            model.setAuditStatus("2");
            if (i == 0) {
                model.setAuditStatus("-1");
            }
            if (i == 1) {
                model.setAuditStatus("0");
            }
            if (i == 2) {
                model.setAuditStatus("1");
            }
            model.setLoadingTonnage("88.55吨");
            model.setVehicleId(i + "");
            model.setVehicleNumber("沪A12341");
            list.add(model);
        }
        pageInfo.setHasNextPage(true);
        pageInfo.setList(list);
        return pageInfo;
    }

    /**
     * The view receives the full status model in showCarDialog and decides what to show from it.
     */
    @Override
    public void checkCarrierStatus() {
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext()) {
            @Override
            public void onNext(CheckCarrierStatusModel checkCarrierStatusModel) {
                mView.showCarDialog(checkCarrierStatusModel);
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }

    /**
     * position is only used in the success callback, so the view can remove that row.
     */
    @Override
    public void deleteCar(String vehicleId, final int position) {
        subscribe(MineApi.getInstance().deleteCar(vehicleId), new CommonObserver<Boolean>(mView.getContext()) {
            // deleteSuccess is called whatever Boolean the server returns; only onError stops it.
            @Override
            public void onNext(Boolean isSuccess) {
                mView.deleteSuccess(position);
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }
}
