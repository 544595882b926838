/*
 * Describes changing a company's administrator between a view and its presenter. The presenter's
 * calls return nothing and report back only through view callbacks. uploadPic shares an Int from
 * value with refreshPicPath and refreshIdStyle, so a finished result can be routed to the image
 * slot that started it. The view hands out its CompositeDisposable, which gives the presenter a
 * container it does not own for its subscriptions.
 */
package com.dordavex.mine.contract.myqualifications

import com.baidu.ocr.sdk.model.IDCardResult
import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.model.mine_model.SearchEnableContractPhoneModel
import io.reactivex.disposables.CompositeDisposable

interface MyQualificationsChangeAdminContract {
    interface View : BaseView {

        fun showSendCodeUi()

        fun starCountDown()


        fun refreshPowerOfAttorney()

        fun refreshSearchEnableContractPhone(searchEnableContractPhoneModel: SearchEnableContractPhoneModel)

        fun refreshIdStyle(idCardResult: IDCardResult?, from: Int)

        fun success()
        fun getDisposable(): CompositeDisposable

        fun refreshPicPath(from: Int, imageModel: ImageModel?)

        fun clickIMLegalPersonSelectLl()

        fun clickIMContactPersonSelectLl()
    }

    abstract class Presenter(view: MyQualificationsChangeAdminContract.View) : BasePresenterImpl<MyQualificationsChangeAdminContract.View>(view) {
        abstract fun getVerificationCode(searchEnableContractPhoneModel: SearchEnableContractPhoneModel?)


        /**
         * T is unconstrained and nullable, so callers may pass any extra payload, or null,
         * alongside the file path and from code.
         */
        abstract fun <T> uploadPic(filePath: String, from: Int, t: T?)
        abstract fun downloadFile()
        /**
         * Every ImageModel and the phone model are nullable, so any of them may arrive unset, for
         * example before an image slot has been uploaded, and an implementation has to handle
         * that.
         */
        abstract fun netVerifyPersonThreeElements(
            selectType: Int,
            uploadId1NetImageModel: ImageModel?,
            uploadId2NetImageModel: ImageModel?,
            uploadPowerOfAttorneyImageModel: ImageModel?,
            nameStr: String,
            idStr: String,
            idLicenceStr: String,
            searchEnableContractPhoneModel: SearchEnableContractPhoneModel?
        )

        abstract fun getDetail(companyAdminAuditId: String)

        /**
         * Unlike netVerifyPersonThreeElements, this call also needs the audit id, an Int ifLegal
         * and the verification code the user typed, so it can only complete after a code has been
         * requested.
         */
        abstract fun addOrModifyCarrierNewAccount(
            isRealNameVerification: Boolean,
            companyAuditId: String,
            ifLegal: Int,
            uploadId1NetImageModel: ImageModel?,
            uploadId2NetImageModel: ImageModel?,
            uploadPowerOfAttorneyImageModel: ImageModel?,
            nameStr: String,
            idNumberStr: String,
            idLicenceStr: String,
            searchEnableContractPhoneModel: SearchEnableContractPhoneModel?,
            verificationCodeStr: String
        )


    }
}
