/*
 * Declares the view and presenter pair for pending-task counts. Its getTotal takes no arguments,
 * unlike the OrderListContract version, which takes a start time and a picker number.
 */
package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.orders.model.OrderTotalModel;

public interface UnfinishContract {
    interface View extends BaseView {
        /**
         * 刷新待办数量
         *
         * @param model 实体
         */
        void refreshTotal(OrderTotalModel model);
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取看板中待提货、待卸货数量
         */
        public abstract void getTotal();
    }
}
