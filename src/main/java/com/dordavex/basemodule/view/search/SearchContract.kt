/*
 * Defines the search screen's contract: the view reports which search type it serves and shows
 * either a result fragment or a no-data state, while the presenter picks the input hint, builds
 * the fragment and reacts to no-data messages.
 */
package com.dordavex.basemodule.view.search

import androidx.fragment.app.Fragment
import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.model.SearchRequestParameterModel

interface SearchContract{
    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {
         abstract fun initUi()
         abstract fun getEtHintStr():String
         abstract fun doWithShow(noDataFragmentMs: NoDataFragmentMs)
         abstract fun getFragment(searchRequestParameterModel: SearchRequestParameterModel): Fragment
    }
    interface View : BaseView {
        /**
         * isInitialized says whether the presenter already holds a built fragment.
         */
        fun showFragment(isInitialized:Boolean)
        fun getTypeEnum():SearchTypeEnum
        fun showNoDataFragment(noDataTypeEnum: NoDataTypeEnum)
    }


}
