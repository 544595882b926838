/*
 * Presenter for a driver list. Each public method sends one request through MineApi or
 * BaseModuleApi using the inherited subscribe. It then passes the result, or the error message, to
 * the view. Driver pages come back as PageInfo and reach the view together with the page number
 * that was requested. Deleting a driver and checking carrier status only report their outcome. The
 * presenter holds no list of its own, so the view keeps whatever drivers it has loaded.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.DriverModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.DriverContract;

import java.util.ArrayList;
import java.util.List;

public class DriverPresenter extends DriverContract.Presenter {

    public DriverPresenter(DriverContract.View view) {
        super(view);
    }

    private PageInfo<DriverModel> getData(){
        PageInfo<DriverModel> dataList = new PageInfo<>();
        List<DriverModel> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            DriverModel mineModel = new DriverModel();
            mineModel.setAuditStatus("2");
            if(i == 0){
                mineModel.setAuditStatus("-1");
            }
            if(i== 1){
                mineModel.setAuditStatus("0");
            }
            if(i == 2){
                mineModel.setAuditStatus("1");
            }
            mineModel.setDriverName("张三");
            mineModel.setDriverPhone("13000000000");
            mineModel.setDriverId(i+"");
            list.add(mineModel);
        }
        dataList.setHasNextPage(true);
        dataList.setList(list);
        return dataList;
    }

    @Override
    public void getDriverList(int page, String searchInfo) {
        // The page argument is captured by the anonymous observer and passed back unchanged to
        // refreshUI, so the view learns which page each response belongs to. It can then reset or
        // extend its list.
        subscribe(MineApi.getInstance().getDriverList(page,searchInfo), new CommonObserver<PageInfo<DriverModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // On failure only the message reaches the view; refreshUI is not called for that
                // page.
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(PageInfo<DriverModel> pageInfo) {
                mView.refreshUI(page,pageInfo);
            }
        });
    }

    @Override
    public void driverAndVehicleCount() {
        // The counts arrive as one CarDriverCount and go straight to the view. A failure shows a
        // message and makes no other view call.
        subscribe(MineApi.getInstance().driverAndVehicleCount(), new CommonObserver<CarDriverCount>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CarDriverCount carDriverCount) {
                mView.getDriverAndVehicleCount(carDriverCount);
            }
        });
    }

    @Override
    public void deleteDriver(String id,int type) {
        // Only the id is sent to the server. The type argument stays in the presenter and is
        // echoed back in deleteSuccess, so the caller can match the success callback to its own
        // context.
        subscribe(MineApi.getInstance().deleteDriver(id), new CommonObserver<Object>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                mView.deleteSuccess(type);
            }
        });
    }

    @Override
    public void checkCarrierStatus() {
        // The fetched status model is handed to showCarDialog as it is. Unlike the driver-list
        // calls, this observer is built with the single-argument constructor.
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CheckCarrierStatusModel checkCarrierStatusModel) {
                mView.showCarDialog(checkCarrierStatusModel);
            }
        });
    }
}
