/*
 * Declares an empty view and presenter pair whose only behaviour is what BaseView and
 * BasePresenterImpl provide, with the presenter constructed from its view.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl

interface MyQualificationsSelectContract {
    interface View : BaseView {
    }

    abstract class Presenter(view: MyQualificationsSelectContract.View) : BasePresenterImpl<MyQualificationsSelectContract.View>(view) {
    }
}
