/*
 * Holds the results for a dispatch search screen. refreshData either empties the list for a blank
 * query, or fetches matches from DispatchApi and replaces the list's contents, then asks the view
 * to redraw. getList hands the view that same mutable list to render.
 */
package com.renmenex.thor.dispatchmodule.presenter.search

import com.renmenex.thor.dispatchmodule.api.DispatchApi
import com.renmenex.thor.dispatchmodule.contract.search.DispatchSearchConditionContract
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.dispatch_model.DispatchSearchConditionModel

class DispatchSearchConditionPresenter(view: DispatchSearchConditionContract.View) :
    DispatchSearchConditionContract.Presenter(view) {

    /**
     * The one backing list shared with the view through getList; it is cleared and refilled in
     * place and never reassigned.
     */
    private val list = mutableListOf<DispatchSearchConditionModel>()

    override fun getList(): MutableList<DispatchSearchConditionModel> {
        return list
    }

    override fun refreshData(operateType: Int, searchEtStr: String) {
        // An empty query makes no request and shows an empty list at once.
        if (searchEtStr.isEmpty()) {
            list.clear()
            mView?.refreshUi()
            return
        }
        run {
            // With no view attached, no request is made.
            mView ?: return
            subscribe(DispatchApi.getInstance().dispatchSearch(operateType, searchEtStr),
                object : CommonObserver<MutableList<DispatchSearchConditionModel>>(mView!!.context, false) {
                    override fun onNext(t: MutableList<DispatchSearchConditionModel>) {
                        // If the view has gone by the time results arrive, the list is left as it
                        // was.
                        mView?.run {
                            list.clear()
                            if (t.isNotEmpty())
                                list.addAll(t)
                            mView?.refreshUi()
                        }
                    }

                    // Errors are ignored; the list is left unchanged
                    override fun onError(t: ExceptionEngine.ResponseThrowable?) {

                    }
                })
        }
    }
}
