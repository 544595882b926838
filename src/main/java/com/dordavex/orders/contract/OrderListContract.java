package com.dordavex.orders.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.orders.model.OrderListModel;
import com.dordavex.orders.model.OrderQueryRequest;
import com.dordavex.orders.model.OrderTotalModel;

/**
 * order list
 */
public interface OrderListContract {
    /**
     * type in refreshOrderList takes an OrderListType code (0 home, 1 queryTime, 2 queryStr).
     * dismissSwipeRefresh is a separate callback from the data refreshes.
     */
    interface View extends BaseView {
        /**
         * 刷新状态
         *
         * @param model 状态实体
         */
        void refreshQueryStatus(OrderTotalModel model);

        /**
         * 刷新界面
         *
         * @param type     0home 1queryTime 2:queryStr
         * @param listInfo 列表信息
         */
        void refreshOrderList(int type, OrderListModel listInfo);

        void dismissSwipeRefresh();
    }

    /**
     * getOrderList pages with int pageNo and pageSize and filters by a String tabIndex. getTotal
     * takes startTime and pickerNo.
     */
    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取看板中待提货、待卸货数量
         *
         * @param startTime 开始时间
         * @param pickerNo  pickerNo
         */
        public abstract void getTotal(String startTime, String pickerNo);

        /**
         * 根据条件获取订单列表
         *
         * @param orderQueryRequest orderQueryRequest模型
         * @param pageNo            pageNo
         * @param pageSize          pageSize
         * @param tabIndex          status
         */
        public abstract void getOrderList(OrderQueryRequest orderQueryRequest,
                                          int pageNo, int pageSize, String tabIndex);
    }
}
