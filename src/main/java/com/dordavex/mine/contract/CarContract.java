/*
 * Declares the vehicle list screen: paged loading, deletion by id and row position, and driver and
 * vehicle counts. It also declares a carrier status check, alongside a showCarDialog callback that
 * takes the status model.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CarDriverCount;
import com.dordavex.basemodule.model.mine_model.CarModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;

public interface CarContract {
    interface View extends BaseView {
        /**
         * The int is named type here, while getCarList takes the page number as an int and the
         * type as a String.
         */
        void refreshUI(int type, PageInfo<CarModel> pageInfo);

        void deleteSuccess(int position);

        void getDriverAndVehicleCount(CarDriverCount carDriverCount);

        void showCarDialog(CheckCarrierStatusModel checkCarrierStatusModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getCarList(int pageNo, String type);

        /**
         * Takes the list position next to the id, and deleteSuccess also receives an int position.
         */
        public abstract void deleteCar(String id, int pos);

        public abstract void driverAndVehicleCount();

        public abstract void checkCarrierStatus();
    }
}
