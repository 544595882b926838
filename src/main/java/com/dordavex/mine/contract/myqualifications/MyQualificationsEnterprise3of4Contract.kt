/*
 * Pairs the payment confirmation step view with a presenter whose three calls return nothing. A
 * PaymentInfoModel arrives through refreshHint, a PublicAccountAuthDetailModel through
 * showGotoNextStep, and ensureNet takes the entered number as a string.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.mine_model.PaymentInfoModel
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import io.reactivex.disposables.CompositeDisposable

interface MyQualificationsEnterprise3of4Contract {
    interface View : BaseView {
        fun success()

        fun refreshHint(t: PaymentInfoModel)

        fun getDisposable(): CompositeDisposable

        fun showGotoNextStep(t: PublicAccountAuthDetailModel)

    }

    abstract class Presenter(view: MyQualificationsEnterprise3of4Contract.View) : BasePresenterImpl<MyQualificationsEnterprise3of4Contract.View>(view) {
        abstract fun net()
        abstract fun ensureNet(number: String)
        abstract fun getAccountDetail()
    }
}
