/*
 * Keeps the condition results for one order search and reloads them from the orders API.
 * refreshData clears the list and redraws at once when the input is empty; otherwise it subscribes
 * to orderSearch and, on success, replaces the list contents with the response and calls
 * refreshUi. getList hands out this same list instance, so the view reads the new rows after
 * refreshUi. Errors are ignored.
 */
package com.dordavex.orders.presenter.search

import android.text.TextUtils
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.http.api.HttpResult
import com.dordavex.basemodule.model.order_model.OrderSearchConditionModel
import com.dordavex.orders.api.OrdersApi
import com.dordavex.orders.contract.search.OrderSearchConditionContract

class OrderSearchConditionPresenter(view: OrderSearchConditionContract.View) :
    OrderSearchConditionContract.Presenter(view) {

    private val list = ArrayList<OrderSearchConditionModel>()

    override fun getList()=list

    override fun refreshData(operateType: Int, searchEtStr:String) {
        if (TextUtils.isEmpty(searchEtStr)) {
            list.clear()
            // The list is cleared even when no view is attached; only the redraw is skipped.
            mView?.refreshUi() ?: return
            return
        }

        // Without a view there is no context for the observer, so no request is sent.
        mView ?: return

        subscribe(
            OrdersApi.getInstance().orderSearch(operateType, searchEtStr),
            object : CommonObserver<List<OrderSearchConditionModel>>(mView!!.context, false) {
                override fun onNext(t: List<OrderSearchConditionModel>) {
                    mView?.apply {
                        // Clearing first drops the rows of the previous query; an empty response
                        // leaves the list empty.
                        list.clear()
                        if (t.isNotEmpty()) {
                            list.addAll(t)
                        }
                        refreshUi()
                    } ?: return

                }

                // A failed request leaves the earlier rows in the list.
                override fun onError(t: ExceptionEngine.ResponseThrowable?) {

                }

            })
    }
}
