/*
 * Prefills and submits a bank account form. initData turns a saved PublicAccountAuthDetailModel
 * into the account number, bank, branch, province and city values the view shows. ensureNet checks
 * those same fields in a fixed order, stopping at the first failure with a toast, and only then
 * sends them to MineApi.authCarrierAccount. The view is told success() only after the server
 * accepts the request.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.BankNameModel
import com.dordavex.basemodule.model.ProvinceCityModel
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.kotlin.verificationBankNumber
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise2of4Contract

import kotlin.text.Regex

class MyQualificationsEnterprise2of4Presenter (view: MyQualificationsEnterprise2of4Contract.View) :
        MyQualificationsEnterprise2of4Contract.Presenter(view) {

    override fun initData(data: PublicAccountAuthDetailModel) {
        val bankNumberStr: String = data.bankAccount
        val bankName: BankNameModel = BankNameModel(data.bankCode, data.bankAccountName)
        val accountOpeningBranchStr: String = data.braBankName
        // The province model takes 0L in the slot where the city model below takes the province
        // id, so the city is tied to its province by that value.
        val selectProvinceModel: ProvinceCityModel = ProvinceCityModel(data.bankProvinceId.toLong(),
                1,
                data.bankProvinceName,
                0L,
                ArrayList())
        val selectCityModel: ProvinceCityModel = ProvinceCityModel(data.bankCityId.toLong(),
                2,
                data.bankCityName,
                data.bankProvinceId.toLong(),
                ArrayList())
        // Unlike ensureNet, this call has no null check on mView, so initData expects the view to
        // be attached.
        mView.refreshInitUi(bankNumberStr,
                bankName,
                accountOpeningBranchStr,
                selectProvinceModel,
                selectCityModel)
    }

    override fun ensureNet(bankNumberStr: String,
                           selectBankNameModel: BankNameModel?,
                           accountOpeningBranchStr: String, selectProvinceModel: ProvinceCityModel?,
                           selectCityModel: ProvinceCityModel?) {
        // Checks run in the order account number, bank, branch, location, and only the first
        // failing one is reported.
        when (bankNumberStr.verificationBankNumber()) {
            false -> {
                ToastUtils.showToast("请填写正确的银行账号！")
                return
            }
            else -> {}
        }
        if (selectBankNameModel == null) {
            ToastUtils.showToast("请选择银行！")
            return
        }
        // The branch must be 4 to 50 characters, every one in the range U+4E00 to U+9FA5; a
        // 3-character name, or one with a digit, space or Latin letter, fails.
        val pattern: String = "^[\\u4e00-\\u9fa5]{4,50}$"

        val matches = accountOpeningBranchStr.matches(Regex(pattern = pattern))
        when (matches) {
            false -> {
                ToastUtils.showToast("请填写正确的开户支行！")
                return
            }
            else -> {}
        }
        // Province and city are required together; having only one of them still fails.
        if (selectProvinceModel == null || selectCityModel == null) {
            ToastUtils.showToast("请填写开户行所在地！")
            return
        }
        // The view check comes after validation, so the validation toasts appear even when no view
        // is attached.
        if (mView == null) {
            return
        }
        mView.showProgress()
        subscribe(
                MineApi
                        .getInstance()
                        .authCarrierAccount(bankNumberStr,
                                selectBankNameModel,
                                accountOpeningBranchStr,
                                selectProvinceModel,
                                selectCityModel),
                object : CommonObserver<Any>(mView.context, false) {

                    public override fun onNext(value: Any) {
                        if (mView == null) {
                            return
                        }
                        mView.dismissProgress()
                        mView.success()
                    }

                    public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                        if (mView == null) {
                            return
                        }
                        mView.dismissProgress()
                        ToastUtils.showToast(error.message)
                    }
                })
    }
}
