/*
 * Declares the driver list screen: paged search by keyword, deletion by id and position, and
 * driver and vehicle counts. It also declares a carrier status check beside a dialog callback that
 * takes the status model.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.DriverModel;

public interface DriverContract {
    interface View extends BaseView {
        /**
         * Unlike CarContract, the first int here is named pageNo, matching the first argument of
         * getDriverList.
         */
        void refreshUI(int pageNo, PageInfo<DriverModel> pageInfo);

        void deleteSuccess(int position);

        void getDriverAndVehicleCount(CarDriverCount carDriverCount);

        void showCarDialog(CheckCarrierStatusModel checkCarrierStatusModel);
    }

    abstract class Presenter extends BasePresenterImpl<DriverContract.View> {
        public Presenter(DriverContract.View view) {
            super(view);
        }

        public abstract void getDriverList(int pageNo, String keyword);

        /**
         * pos travels with the id, and deleteSuccess takes an int position too.
         */
        public abstract void deleteDriver(String id, int pos);

        public abstract void driverAndVehicleCount();

        public abstract void checkCarrierStatus();
    }
}
