/*
 * Declares a view for driver and vehicle counts and a carrier status dialog, with an abstract
 * presenter for both requests.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;

public interface CarDriverContract {
    interface View extends BaseView {
        void getDriverAndVehicleCount(CarDriverCount carDriverCount);

        void showCarDialog(int type,CheckCarrierStatusModel checkCarrierStatusModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void driverAndVehicleCount();

        /**
         * The int type here matches the type argument of showCarDialog, unlike the CarContract
         * check, which takes no arguments.
         */
        public abstract void checkCarrierStatus(int type);
    }
}
