/*
 * Presenter for the dispatch search view, with no members beyond its contract base.
 */
package com.renmenex.thor.dispatchmodule.presenter.search

import com.renmenex.thor.dispatchmodule.contract.search.DispatchSearchContract

class DispatchSearchPresenter(view: DispatchSearchContract.View) :
    DispatchSearchContract.Presenter(view) {
}
