/*
 * Presenter for the empty-search contract, adding nothing to its base class.
 */
package com.dordavex.orders.presenter.search

import com.dordavex.orders.contract.search.OrderSearchEmptyContract

class OrderSearchEmptyPresenter(view:OrderSearchEmptyContract.View):OrderSearchEmptyContract.Presenter(view) {
}
