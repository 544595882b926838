/*
 * Declares the view and presenter pair for the external order list. getExternalOrderList takes a
 * list type, a page number and a serial number, all but the type as strings. Results go to
 * refreshUI with the same type code. checkCarrierIdentity takes a carrier name and phone, and
 * showCarDialog receives a CheckCarrierModel together with those same two values.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.orders.model.ExternalOrderModel;

public interface ExternalOrderListContract {
    interface View extends BaseView {
        /**
         * 刷新界面
         *
         * @param type     0home,1query
         * @param listInfo 列表信息
         */
        void refreshUI(int type, PageInfo<ExternalOrderModel> listInfo);

        /**
         * Receives the name and phone as separate arguments next to the check result, not inside
         * it.
         */
        void showCarDialog(CheckCarrierModel checkCarrierModel, String carrierName, String carrierPhone);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 根据条件获取订单列表
         */
        public abstract void getExternalOrderList(int type, String pageNo, String serialNo);

        /**
         * Takes the same name and phone pair that showCarDialog later receives.
         */
        public abstract void checkCarrierIdentity(String carrierName, String carrierPhone);
    }
}
