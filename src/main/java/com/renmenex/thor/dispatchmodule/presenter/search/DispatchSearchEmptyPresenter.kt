/*
 * Presenter for the empty-search view; its body adds nothing to
 * DispatchSearchEmptyContract.Presenter.
 */
package com.renmenex.thor.dispatchmodule.presenter.search

import com.renmenex.thor.dispatchmodule.contract.search.DispatchSearchEmptyContract

class DispatchSearchEmptyPresenter(view: DispatchSearchEmptyContract.View) :
    DispatchSearchEmptyContract.Presenter(view) {
}
