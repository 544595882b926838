/*
 * Pairs a bank-card display view with a presenter whose two commands take no arguments and return
 * nothing, so detail comes back only through refreshUi and the card to act on must be known to the
 * presenter.
 */
package com.dordavex.mine.contract.mybankcard

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.mine_model.CompanyBankCardInfoModel

interface ShowBankCardContract {
    interface View : BaseView {
        fun refreshUi(t: CompanyBankCardInfoModel)
    }

    abstract class Presenter(view: ShowBankCardContract.View) : BasePresenterImpl<ShowBankCardContract.View>(view) {
        abstract fun unBindCompanyBankCard()
        abstract fun getDetail()
    }
}
