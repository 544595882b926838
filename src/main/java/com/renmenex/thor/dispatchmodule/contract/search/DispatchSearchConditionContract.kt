/*
 * Defines the search-condition contract: the presenter exposes a mutable list of condition models
 * and rebuilds it from an operation type and search text, and refreshUi is the view's only
 * callback.
 */
package com.renmenex.thor.dispatchmodule.contract.search

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.dispatch_model.DispatchSearchConditionModel

interface DispatchSearchConditionContract {

    interface View : BaseView {
        fun refreshUi()
    }


    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
        abstract fun getList(): MutableList<DispatchSearchConditionModel>
        abstract fun refreshData(operateType: Int, searchEtStr: String)
    }
}
