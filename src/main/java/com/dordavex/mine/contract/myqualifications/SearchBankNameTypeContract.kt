/*
 * Unlike SearchCarTypeContract, getItemList here takes the search value and returns a read-only
 * List of BankNameModel directly, while refreshItem remains the view's only callback.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.BankNameModel

interface SearchBankNameTypeContract {
    interface View : BaseView {
        fun refreshItem()
    }

    abstract class Presenter(view: SearchBankNameTypeContract.View) : BasePresenterImpl<SearchBankNameTypeContract.View>(view) {

        abstract fun getItemList(value: String): List<BankNameModel>
    }
}
