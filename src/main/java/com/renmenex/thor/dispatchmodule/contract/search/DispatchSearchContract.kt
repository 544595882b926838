/*
 * Declares the view/presenter pair for dispatch search, adding no members beyond BaseView and
 * BasePresenterImpl.
 */
package com.renmenex.thor.dispatchmodule.contract.search

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

interface DispatchSearchContract {

    interface View : BaseView {

    }


    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {

    }
}
