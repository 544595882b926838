/*
 * Contract for changing the vehicle and driver on a carrier order. The presenter loads the current
 * assignments, the view lists them through refreshItem, and ensure submits the chosen list with a
 * remark.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.dispatch_model.VehicleDriverByCarrierOrderIdModel;

import java.util.List;

public interface ModificationVehicleDriversContract {
    interface View extends BaseView{
        void refreshItem(List<VehicleDriverByCarrierOrderIdModel> list);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }


        public abstract void netVehicleDriversInfo(String carrierOrderId);

        /**
         * Takes a whole list, while DispatchApi.modifyVehicle sends one driver and vehicle model
         * per call.
         */
        public abstract void ensure(String carrierOrderId, List<VehicleDriverByCarrierOrderIdModel> vehicleDriverList,String remark);

    }
}
