/*
 * Callback that delivers the pending-task totals fetched during an order query.
 */
package com.dordavex.orders.event;

import com.dordavex.orders.model.OrderTotalModel;

public interface OrderQueryListener {
    /**
     * 订单查询时获取的待办数量数据
     *
     * @param model 数据实体
     */
    void onResult(OrderTotalModel model);
}
