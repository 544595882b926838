/*
 * Pairs a view that redraws on refreshUi with a presenter that rebuilds its data from an operation
 * type and search text and returns it through getList.
 */
package com.dordavex.orders.contract.search

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.order_model.OrderSearchConditionModel

interface OrderSearchConditionContract {
    interface View : BaseView {
        fun refreshUi()
    }

    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
        abstract fun refreshData(operateType: Int, searchEtStr: String)
        abstract fun getList(): List<OrderSearchConditionModel>
    }
}
