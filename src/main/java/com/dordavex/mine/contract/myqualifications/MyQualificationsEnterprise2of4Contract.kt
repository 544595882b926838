/*
 * Describes the bank account entry step. initData takes a PublicAccountAuthDetailModel, and the
 * view is refilled through refreshInitUi. ensureNet sends the user's choices back, and the view
 * supplies its CompositeDisposable for the presenter's subscriptions.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.BankNameModel
import com.dordavex.basemodule.model.ProvinceCityModel
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import io.reactivex.disposables.CompositeDisposable

interface MyQualificationsEnterprise2of4Contract {
    interface View : BaseView {
        fun getDisposable(): CompositeDisposable

        fun success()

        fun refreshInitUi(
            bankNumberStr: String,
            selectBankNameModel: BankNameModel,
            accountOpeningBranchStr: String,
            selectProvinceModel: ProvinceCityModel,
            selectCityModel: ProvinceCityModel
        )
    }

    abstract class Presenter(view: MyQualificationsEnterprise2of4Contract.View) : BasePresenterImpl<MyQualificationsEnterprise2of4Contract.View>(view) {
        /**
         * The bank, province and city models are nullable here but non-null in refreshInitUi.
         * Submission can therefore be attempted before every picker has a selection, and an
         * implementation must handle the unset ones.
         */
        abstract fun ensureNet(
            bankNumberStr: String,
            selectBankNameModel: BankNameModel?,
            accountOpeningBranchStr: String,
            selectProvinceModel: ProvinceCityModel?,
            selectCityModel: ProvinceCityModel?
        )

        abstract fun initData(data: PublicAccountAuthDetailModel)
    }
}
