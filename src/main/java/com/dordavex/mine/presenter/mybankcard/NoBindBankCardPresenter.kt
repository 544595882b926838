/*
 * Binds the no-bank-card view to its contract presenter and adds no behaviour.
 */
package com.dordavex.mine.presenter.mybankcard

import com.dordavex.mine.contract.mybankcard.NoBindBankCardContract

class NoBindBankCardPresenter(view: NoBindBankCardContract.View) :
    NoBindBankCardContract.Presenter(view) {
}
