/*
 * Presenter for the search screen contract, adding nothing to its base class.
 */
package com.dordavex.orders.presenter.search

import com.dordavex.orders.contract.search.OrderSearchContract

class OrderSearchPresenter(view: OrderSearchContract.View) : OrderSearchContract.Presenter(view) {



}
