/*
 * Pairs a bank-card form view with a presenter: getDetail returns nothing, so fetched values come
 * back through setId and setName, while ensure receives the three form strings as entered.
 */
package com.dordavex.mine.contract.mybankcard

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

interface SubmitBankCardContract {
    interface View : BaseView {
        fun setId(encryptId: String)

     fun setName(contactName: String)
    }

    abstract class Presenter(view: SubmitBankCardContract.View) : BasePresenterImpl<SubmitBankCardContract.View>(view) {
        abstract fun ensure(bankNameStr: String, openBankAccountStr: String, bankCardNumberStr: String)

        abstract fun getDetail()
    }
}
