/*
 * Loads the vehicle and driver of a carrier order for editing, then submits the edited values with
 * a modification reason. netVehicleDriversInfo fetches one VehicleDriverByCarrierOrderIdModel and
 * gives it to the view as a one-element list. ensure reads the first element of that kind of list,
 * checks the required fields and posts the change. On success it closes the screen.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import android.text.TextUtils;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.ModificationVehicleDriversContract;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.model.dispatch_model.VehicleDriverByCarrierOrderIdModel;
import com.dordavex.basemodule.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ModificationVehicleDriversPresenter extends ModificationVehicleDriversContract.Presenter {
    public ModificationVehicleDriversPresenter(ModificationVehicleDriversContract.View view) {
        super(view);
    }

    @Override
    public void ensure(String carrierOrderId, List<VehicleDriverByCarrierOrderIdModel> vehicleDriverList, String modifyReason) {
        // A null or empty list stops here with a toast, before get(0) below can throw.
        if (vehicleDriverList == null || vehicleDriverList.isEmpty()){
            ToastUtils.showToast("当前未有数据，请退出重试！");
            return;
        }

        // Only the first entry is validated and submitted, and any further entries are ignored.
        // This matches the one-element list built in netVehicleDriversInfo.
        VehicleDriverByCarrierOrderIdModel responseDispatchOrderModel = vehicleDriverList.get(0);

        // The checks run in order: vehicle number, driver name, driver phone, then modify reason.
        // The first empty one shows its toast and returns, so no request is sent until all four
        // are filled.
        if (TextUtils.isEmpty(responseDispatchOrderModel.getVehicleNo())){
            ToastUtils.showToast("请填写车牌号！");
            return;
        }

        if (TextUtils.isEmpty(responseDispatchOrderModel.getDriverName())){
            ToastUtils.showToast("请输入姓名！");
            return;
        }

        if (TextUtils.isEmpty(responseDispatchOrderModel.getDriverPhone())){
            ToastUtils.showToast("请填手机号码！");
            return;
        }

        if (TextUtils.isEmpty(modifyReason)){
            ToastUtils.showToast("请填写修改原因！");
            return;
        }

        subscribe(DispatchApi.getInstance().modifyVehicle(carrierOrderId, responseDispatchOrderModel, modifyReason), new CommonObserver(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // Success closes the current screen through the view's context, which must be an
                // Activity for finish() to exist.
                if (mView != null){
                    ToastUtils.showToast("修改成功");
                    mView.getContext().finish();
                }
            }
        });
    }

    @Override
    public void netVehicleDriversInfo(String carrierOrderId) {
        // The observable is obtained before the null check. If the view is gone, nothing
        // subscribes to it.
        Observable<HttpResult<VehicleDriverByCarrierOrderIdModel>> observable = DispatchApi.getInstance().modifyVehicleDetail(carrierOrderId);

        if (mView == null){
            return;
        }

        subscribe(observable, new CommonObserver<VehicleDriverByCarrierOrderIdModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(VehicleDriverByCarrierOrderIdModel vehicleDriverByCarrierOrderIdModel) {
                // The response is a single model, but the view's refreshItem takes a list, so it
                // is wrapped in a new one-element list.
                List<VehicleDriverByCarrierOrderIdModel> vehicleDriverByCarrierOrderIdModels = new ArrayList<>();
                vehicleDriverByCarrierOrderIdModels.add(vehicleDriverByCarrierOrderIdModel);

                if (mView != null){
                    mView.refreshItem(vehicleDriverByCarrierOrderIdModels);
                }
            }
        });

    }
}
