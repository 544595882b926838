/*
 * Declares the view and presenter pair for one external order's detail. getOrderDetail takes an
 * order id, and the view's refresh receives an ExternalOrderDetailModel. The checkCarrierIdentity
 * and showCarDialog pair has the same signatures as in the external order list contract.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.CheckCarrierModel;
import com.dordavex.orders.model.ExternalOrderDetailModel;

public interface ExternalOrdersDetailContract {
    interface View extends BaseView {
        /**
         * 刷新界面
         *
         * @param info 界面刷新实体类
         */
        void refresh(ExternalOrderDetailModel info);

        void showCarDialog(CheckCarrierModel checkCarrierModel, String carrierName, String carrierPhone);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取订单详情
         */
        public abstract void getOrderDetail(String orderId);

        public abstract void checkCarrierIdentity(String carrierName, String carrierPhone);
    }
}
