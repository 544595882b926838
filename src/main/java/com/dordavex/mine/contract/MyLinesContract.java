/*
 * Declares the carrier routes screen: searching, adding and deleting routes, checking carrier
 * status, and changing the receive-goods status.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.AddCityModel;
import com.dordavex.basemodule.model.mine_model.AddMyLinesModel;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.MyLinesModel;

import java.util.ArrayList;

public interface MyLinesContract {
    interface View extends BaseView {

        void refreshUI(MyLinesModel model);

        /**
         * Receives a string id alongside the model of the added route.
         */
        void addSuccess(String id, AddMyLinesModel model);

        void deleteSuccess(int pos, int type);

        void showCarDialog(int type,CheckCarrierStatusModel checkCarrierStatusModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void searchRoute();

        /**
         * The start city comes as a name and a code, and the end city as a name only, plus a list
         * of city models.
         */
        public abstract void addRoute(String startCityName, String startCityCode, String endCityName, ArrayList<AddCityModel> arrayList);

        /**
         * pos and type are passed alongside the id, and deleteSuccess likewise receives an int pos
         * and an int type.
         */
        public abstract void deleteRoute(String id, int pos, int type);

        /**
         * final on an abstract method's parameters does not bind any overriding implementation.
         */
        public abstract void checkCarrierStatus(final int type);

        public abstract void modifyReceiveGoods(final String status);
    }

}
