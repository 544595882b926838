/*
 * Contract for dispatching vehicles. The presenter loads dispatchable items that the view shows
 * through refreshItem, and ensure submits the chosen driver, vehicle, freight fee and items.
 */
package com.renmenex.thor.dispatchmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.DispatchCatItemModel;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;

import java.util.List;

public interface DispatchCarContract {
    interface View extends BaseView {
        void refreshItem(List<DispatchCatItemModel> list);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void netDispatchCarDate(String date);

        /**
         * Takes DispatchCatItemModel items, a different type from the RequestDispatchVehicleGoods
         * list that DispatchApi.netDispatchVehicle accepts.
         */
        public abstract void ensure(SearchDriverAndVehicleModel searchModel, DriverByNameAndPhoneModel driverModel,
                                    int dispatchFreightFeeType, String dispatchFreightFee
                , List<DispatchCatItemModel> vehicleRequestModels);


    }
}
