/*
 * Declares the view and presenter pair for a regular order's detail. getOrderDetail takes an order
 * id, and the view's refresh receives an OrderDetailModel.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.orders.model.OrderDetailModel;

public interface OrdersDetailContract {
    interface View extends BaseView {
        /**
         * 刷新界面
         *
         * @param info 界面刷新实体类
         */
        void refresh(OrderDetailModel info);

    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取订单详情
         */
        public abstract void getOrderDetail(String orderId);
    }
}
