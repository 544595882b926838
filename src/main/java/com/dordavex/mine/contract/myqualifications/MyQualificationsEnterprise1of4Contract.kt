/*
 * Sets out the first enterprise qualification step between a view and its presenter. Images go up
 * one at a time through uploadPic, tagged with an Int from that comes back in refreshPicPath and
 * refreshIdStyle. OCR results arrive as nullable IDCardResult and OCRBusinessLicenseModel values.
 * The uploaded ImageModels and the typed fields are then passed together in a single net call, and
 * the view offers success and existAccount as its closing callbacks.
 */
package com.dordavex.mine.contract.myqualifications

import com.baidu.ocr.sdk.model.IDCardResult
import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.model.mine_model.OCRBusinessLicenseModel
import io.reactivex.disposables.CompositeDisposable

interface MyQualificationsEnterprise1of4Contract {
    interface View : BaseView {
        fun refreshPowerOfAttorney()

        fun refreshIdStyle(result: IDCardResult?, from: Int)

        fun refreshCompanyLicenseStyle(bean: OCRBusinessLicenseModel?)

        fun refreshRoadLicenseStyle()

        fun success()

        fun existAccount()
        fun getDisposable(): CompositeDisposable

        fun refreshPicPath(from: Int, imageModel: ImageModel?)

    }

    abstract class Presenter(view: MyQualificationsEnterprise1of4Contract.View) : BasePresenterImpl<MyQualificationsEnterprise1of4Contract.View>(view) {

        /**
         * T is unconstrained and nullable, so any extra payload or null may accompany the file
         * path and from code.
         */
        abstract fun <T> uploadPic(filePath: String, from: Int, t: T?)
        abstract fun downloadFile()
        /**
         * All five ImageModels are nullable, so unfilled image slots can reach this call.
         * isAuthModify is an Int, not a Boolean like isLegalPerson, so callers pass a numeric
         * code.
         */
        abstract fun net(
            mModel: CompanyCarrierDetailModel,
            uploadCompanyPictureNetImageModel: ImageModel?,
            uploadRoadNetImageModel: ImageModel?,
            uploadId1NetImageModel: ImageModel?,
            uploadId2NetImageModel: ImageModel?,
            uploadPowerOfAttorneyImageModel: ImageModel?,
            companyNameStr: String,
            companyLicenceStr: String,
            legalPersonStr: String,
            taxIdStr: String,
            nameStr: String,
            idNumberStr: String,
            idLicenceStr: String,
            isLegalPerson: Boolean,
            isAuthModify: Int
        )

        /**
         * Takes the model rather than loading it, so the caller supplies detail obtained elsewhere
         * together with a from code.
         */
        abstract fun handleDetailData(model: CompanyCarrierDetailModel, from: Int)
    }
}
