/*
 * Declares an empty view and presenter pair: the presenter is built from its view through
 * BasePresenterImpl and adds nothing further.
 */
package com.dordavex.mine.contract.mybankcard

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

interface NoBindBankCardContract {
    interface View : BaseView {
    }

    abstract class Presenter(view: NoBindBankCardContract.View) : BasePresenterImpl<NoBindBankCardContract.View>(view) {
    }
}
