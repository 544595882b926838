/*
 * The view and the presenter add nothing to their base types.
 */
package com.dordavex.orders.contract.search

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

interface OrderSearchEmptyContract {
    interface View : BaseView

    abstract class Presenter(view: View) : BasePresenterImpl<View>(view)
}
