/*
 * Declares the view and presenter pair for the logistics detail of an external order. A presenter
 * subclass receives an order id in getExternalLogisticsDetail and passes the loaded model to the
 * view's refreshUI.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.orders.model.ExternalLogisticsDetailModel;

public interface ExternalLogisticsDetailContract {

    interface View extends BaseView {
        /**
         * 刷新界面
         *
         * @param model 数据
         */
        void refreshUI(ExternalLogisticsDetailModel model);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        /**
         * Hands the view to the base presenter, which keeps it for later callbacks.
         */
        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取物流节点
         *
         * @param carrierOrderId 订单id
         */
        public abstract void getExternalLogisticsDetail(String carrierOrderId);
    }
}
