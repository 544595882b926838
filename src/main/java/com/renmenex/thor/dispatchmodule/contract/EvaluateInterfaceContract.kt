/*
 * Pairs an evaluation screen view with a presenter whose single operation submits a star rating
 * and text for the given ids.
 */
package com.renmenex.thor.dispatchmodule.contract

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

interface EvaluateInterfaceContract {

    interface View : BaseView {

    }


    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {

        abstract fun netEnsure(requestCode:Int,busIds: String, nowSelectStar: Int, evaluateStr: String)
    }
}
