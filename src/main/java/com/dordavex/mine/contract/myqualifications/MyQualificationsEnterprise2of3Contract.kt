/*
 * Pairs a personal verification step view with a presenter whose three calls return nothing, so
 * results come back only through refreshUi, showDialog, starCountDown and success. getDisposable
 * gives the presenter the view's CompositeDisposable for its subscriptions, and ensureNet takes
 * the code string exactly as typed.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.mine_model.PersonAuthDetailModel
import io.reactivex.disposables.CompositeDisposable

interface MyQualificationsEnterprise2of3Contract {
    interface View : BaseView {

        fun refreshUi(t: PersonAuthDetailModel)

        fun showDialog()

        fun starCountDown()

        fun success()
        fun getDisposable(): CompositeDisposable
    }

    abstract class Presenter(view: MyQualificationsEnterprise2of3Contract.View) : BasePresenterImpl<MyQualificationsEnterprise2of3Contract.View>(view) {
        abstract fun net(isVerificationCount: Boolean)
        abstract fun getCode()
        abstract fun ensureNet(codeStr: String)
    }
}
