/*
 * Defines the view and presenter for a search list: getItemNetData takes a search value and
 * returns nothing, so the view learns of new data only through refreshItem and then reads it from
 * getItemList.
 */
package com.dordavex.mine.contract

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel

interface SearchCarTypeContract {
    interface View : BaseView {
        fun refreshItem()
    }

    abstract class Presenter(view: SearchCarTypeContract.View) : BasePresenterImpl<SearchCarTypeContract.View>(view) {

        abstract fun getItemNetData(value: String)
        abstract fun getItemList():MutableList<DictionaryItemModel>
    }
}
