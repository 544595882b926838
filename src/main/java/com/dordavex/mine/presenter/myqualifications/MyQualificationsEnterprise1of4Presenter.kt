/*
 * Runs the first step of an enterprise qualification form. It downloads an authorization template
 * into the public Downloads folder and opens it, refills the view from saved detail data, uploads
 * picked images and feeds OCR results back into the view, then validates and submits the whole
 * form. An integer type from 1 to 5 picks the document in handleDetailData, uploadPic and
 * netUploadPic, and each method maps the codes the same way. uploadPic hands its File to
 * netUploadPic on the main thread. Each chain's Disposable goes into the view's getDisposable()
 * container, so the view can cancel work still running.
 */
package com.dordavex.mine.presenter.myqualifications

import android.os.Environment
import android.text.TextUtils

import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.sdk.model.Word
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.http.api.RetroAPIFactory
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.model.mine_model.OCRBusinessLicenseModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.OCRUtils
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.kotlin.verificationCompanyName
import com.dordavex.basemodule.utils.kotlin.verificationDateLicence
import com.dordavex.basemodule.utils.kotlin.verificationID
import com.dordavex.basemodule.utils.kotlin.verificationLegalPerson
import com.dordavex.basemodule.utils.kotlin.verificationName
import com.dordavex.basemodule.utils.kotlin.verificationTaxId
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise1of4Contract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicReference

import kotlin.Pair

import okhttp3.ResponseBody

class MyQualificationsEnterprise1of4Presenter(view: MyQualificationsEnterprise1of4Contract.View) : MyQualificationsEnterprise1of4Contract.Presenter(view) {

    /**
     * Returns the folder and the file inside it as a pair. Both the download step and its success
     * handler call this, so they always agree on the path. The !! throws if the platform returns
     * no Downloads directory.
     */
    private fun getPdfFile(): Pair<File, File> {
        val pdfFile = Environment.DIRECTORY_DOWNLOADS
        val dir = Environment.getExternalStoragePublicDirectory(pdfFile)!!
        val filePath = dir.absolutePath + File.separator + "LeYiTuoPan"
        val files = File(filePath)
        val file = File(files, "ShouQuanShu" + ".docx")
        return Pair(files, file)
    }

    /**
     * Does nothing when no view is attached. The response body is written to disk on an IO thread
     * and the Boolean result is handled on the main thread. While the body is copied, a true or
     * false result means the copy finished or failed with an IOException.
     */
    override fun downloadFile() {
        mView?.let { view ->
            view.showProgress()
            val url = "${RetroAPIFactory.BASEURL}/api/companyCarrier/downloadAuthTemplate"
            val disposable = MineApi.getInstance()
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(object :Function<ResponseBody,Boolean>{
                    @Throws(java.io.IOException::class)
                    override fun apply(it: ResponseBody): Boolean {
                        var inputStream: InputStream? = null
                        var outputStream: OutputStream? = null
                        val data = getPdfFile()
                        val filePath = data.first
                        val file = data.second
                        // The folder is created when missing and any earlier copy is deleted, so
                        // the new file never holds leftover bytes from an older download.
                        if (!filePath.exists()) {
                            filePath.mkdirs()
                        }
                        if (file.exists()) {
                            file.delete()
                        }
                        file.createNewFile()
                        // Only IOExceptions thrown during the copy loop become false. An exception
                        // from createNewFile above escapes the map and reaches the error consumer
                        // below instead.
                        return try {
                            val fileReader = ByteArray(4096)
                            inputStream = it.byteStream()
                            outputStream = FileOutputStream(file)
                            while (true) {
                                val read = inputStream.read(fileReader)
                                // read returns -1 at the end of the stream. Any other count, even
                                // one shorter than the 4096-byte buffer, is written exactly, using
                                // write with that length.
                                if (read == -1) {
                                    break
                                }
                                outputStream.write(fileReader, 0, read)
                            }
                            outputStream.flush()
                            true
                        } catch (e: IOException) {
                            false
                        } finally {
                            // Both streams are closed whether the copy succeeded or failed. The
                            // null checks cover a failure that happens before a stream was opened.
                            inputStream?.close()
                            outputStream?.close()
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    // Registers the subscription with the view as soon as it starts, so it can be
                    // disposed even before subscribe returns.
                    override fun accept(d: Disposable) {
                        mView?.getDisposable()?.add(d)
                    }
                })
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(it: Boolean) {
                        // On success the path is rebuilt with getPdfFile() rather than passed
                        // along, and the file is opened through CommonUtils.openPDFInFile with the
                        // view's context.
                        if (it) {
                            mView ?: return
                            mView?.dismissProgress()
                            ToastUtils.showToast("下载成功，请查看！")
                            val data = getPdfFile()
                            val filePath = data.first
                            val file = data.second
                            CommonUtils.openPDFInFile(mView?.context, file)
                        } else {
                            mView?.let { view ->
                                view.dismissProgress()
                                ToastUtils.showToast("下载失败，请重试！")
                            }
                        }
                    }
                }, object :Consumer<Throwable>{
                    // Receives network errors and errors from file creation. It hides progress and
                    // shows the throwable's message.
                    override fun accept(t: Throwable) {
                        mView?.let { view ->
                            view.dismissProgress()
                            ToastUtils.showToast(t.message.toString())
                        }
                    }
                })
            mView?.getDisposable()?.add(disposable)
        }
    }

    /**
     * Works in two passes. On an IO thread it copies the saved source and target paths for the
     * type into a new ImageModel and hands it to refreshPicPath. On the main thread it rebuilds
     * the field values as OCR-style models, so the view renders saved data the same way it renders
     * a fresh upload. For a type outside 1 to 5, an empty ImageModel is passed and no style
     * refresh happens.
     */
    override fun handleDetailData(mModel: CompanyCarrierDetailModel, type: Int){
        val disposable = Observable.just(type)
            .subscribeOn(Schedulers.io())
            .map {
                mView?.let { view ->
                    val model = ImageModel()
                    when (type) {
                        1 -> {
                            // relativePath comes from the fileSrcPath field and src from the
                            // fileTargetPath field. The same pairing holds for every type below.
                            model.relativePath = mModel.fileSrcPathTradingCertificateImage
                            model.src = mModel.fileTargetPathTradingCertificateImage
                        }
                        2 -> {
                            model.relativePath = mModel.fileSrcPathRoadTransportCertificateImage
                            model.src = mModel.fileTargetPathRoadTransportCertificateImage
                        }
                        3 -> {
                            model.relativePath = mModel.fileSrcPathIdentityFaceFile
                            model.src = mModel.fileTargetPathIdentityFaceFile
                        }
                        4 -> {
                            model.relativePath = mModel.fileSrcPathIdentityNationalFile
                            model.src = mModel.fileTargetPathIdentityNationalFile
                        }
                        5 -> {
                            model.relativePath = mModel.fileSrcPathAuthorizationFile
                            model.src = mModel.fileTargetPathAuthorizationFile
                        }
                    }
                    view.refreshPicPath(type, model)
                }
                type
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int>{
                override fun accept(it: Int) {
                    when (type) {
                        1 -> {
                            val model = OCRBusinessLicenseModel()
                            model.companyName = mModel.companyName
                            model.legalPerson = mModel.legalPerson
                            model.taxID = mModel.unifiedSocialCreditCode

                            // When the forever flag equals "1", the fixed text "长期" replaces the
                            // stored validity date. Any other value, null included, uses the
                            // stored date.
                            model.expiryDate = if (mModel.tradingCertificateIsForever == "1") {
                                "长期"
                            } else {
                                mModel.tradingCertificateValidityTime
                            }
                            mView?.refreshCompanyLicenseStyle(model)
                        }
                        2 -> {
                            mView?.refreshRoadLicenseStyle()
                        }
                        3 -> {
                            val result = IDCardResult()
                            // The front side carries only the name and ID number, built from
                            // contactName and identityNumber. The back side below carries only the
                            // expiry date.
                            result.idCardSide = "front"
                            result.name = Word().also { it.words = mModel.contactName }
                            result.idNumber = Word().also { it.words = mModel.identityNumber }
                            mView?.refreshIdStyle(result, type)
                        }
                        4 -> {
                            val result = IDCardResult()
                            result.idCardSide = "back"
                            result.expiryDate = Word().also {
                                // Uses the same forever-flag rule as the trading certificate,
                                // applied here to the ID card's validity.
                                if (mModel.identityIsForever == "1") {
                                    it.words = "长期"
                                } else {
                                    it.words = mModel.identityValidity
                                }
                            }
                            mView?.refreshIdStyle(result, type)
                        }
                        5 -> {
                            mView?.refreshPowerOfAttorney()
                        }
                    }
                }
            })
        mView?.getDisposable()?.add(disposable)
    }

    /**
     * Returns at once when no view is attached. isNetLocal starts as false and is handed to the
     * mapper, which turns the path into a File on an IO thread. After mapping, its value is read
     * on the main thread and passed on as isNet.
     */
    override fun <T> uploadPic(filePath: String, type: Int, mOCRModel: T?) {
        mView ?: return
        val isNetLocal = AtomicReference<Boolean?>(false)
        val disposable = Observable.just(filePath)
            .subscribeOn(Schedulers.io())
            .map(MyQualificationsEnterprise1of4PresenterUploadPicSubscribeClosure(isNetLocal))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<File> {
                override fun accept(t: File) {
                    // Comparing with true treats a null flag as false.
                    val isNet = isNetLocal.get() == true
                    netUploadPic(t, type, mOCRModel, isNet)
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    // A failure while preparing the file only hides progress. No upload is
                    // attempted and no message is shown.
                    mView ?: return
                    mView?.dismissProgress()
                }
            })
        mView.getDisposable().add(disposable)
    }

    /**
     * Uploads the file and uses the first ImageModel returned. The ocrModel argument must match
     * the type: a String for types 1 and 2, an IDCardResult or null for types 3 and 4. Otherwise
     * the casts below throw.
     */
    private fun <T> netUploadPic(file: File, type: Int, ocrModel: T, isNet: Boolean){
        val observable = MineApi.getInstance().uploadFiles(file.absolutePath)
        subscribe(
            observable,
            object : CommonObserver<List<ImageModel>>(mView!!.context) {
                override fun onError(t: ExceptionEngine.ResponseThrowable) {
                    // The local file is kept only when the type is 5 and isNet is false. For
                    // example, type 5 with isNet false keeps the file, while type 1 deletes it
                    // whatever isNet is. The same rule runs on both error and success.
                    if (file.exists() && (isNet || type != 5)) {
                        file.delete()
                    }

                    mView?.let {
                        ToastUtils.showToast(t.message)
                        it.dismissProgress()
                    }
                }

                override fun onNext(t: List<ImageModel>) {
                    if (file.exists() && (isNet || type != 5)) {
                        file.delete()
                    }
                    val imageModel = t[0]
                    mView.refreshPicPath(type, imageModel)
                    when (type) {
                        1 -> {
                            // The OCR string is parsed into a business-license model, and the view
                            // applies it to the company fields.
                            val model = OCRUtils.parseBusiness(ocrModel as String?)
                            mView.refreshCompanyLicenseStyle(model)
                        }
                        2 -> {
                            OCRUtils.parseRoad(ocrModel as String?)
                            mView.refreshRoadLicenseStyle()
                        }
                        3 -> {
                            mView.refreshIdStyle(ocrModel as IDCardResult?, type)
                        }
                        4 -> {
                            val result = ocrModel as IDCardResult?
                            if (result != null) {
                                // A null expiry date becomes an empty string, which leaves the
                                // rebuilt expiry Word empty.
                                val endStr = result.expiryDate?.toString() ?: ""
                                val stringBuilder = StringBuilder()
                                // A date that already contains a dash is kept as it is.
                                if (endStr.contains("-")) {
                                    stringBuilder.append(endStr)
                                } else if (endStr.isNotEmpty()) {
                                    // Turns a plain date like yyyyMMdd into yyyy-MM-dd
                                    val chars = endStr.toCharArray()
                                    // Inserts a dash before index 4 and before index 6. For
                                    // example, "20301231" becomes "2030-12-31". A string of four
                                    // characters or fewer gets no dash.
                                    for (i in chars.indices) {
                                        if (i == 4 || i == 6) {
                                            stringBuilder.append("-")
                                        }
                                        stringBuilder.append(chars[i])
                                    }
                                }
                                result.expiryDate = Word().also {
                                    it.words = stringBuilder.toString()
                                }
                            }

                            mView.refreshIdStyle(result, type)
                        }
                        5 -> {
                            mView.refreshPowerOfAttorney()
                        }
                    }

                    // Progress is hidden only after the type-specific refresh has run.
                    mView.dismissProgress()
                }
            }
        )
    }

    /**
     * Checks run in a fixed order: the five images first, then the text fields. The first check
     * that fails stops the method, so the user sees only one problem at a time, and nothing is
     * sent until every check passes.
     */
    override fun net(mModel: CompanyCarrierDetailModel, uploadCompanyPictureNetImageModel: ImageModel?, uploadRoadNetImageModel: ImageModel?, uploadId1NetImageModel: ImageModel?, uploadId2NetImageModel: ImageModel?, uploadPowerOfAttorneyImageModel: ImageModel?, companyNameStr: String, companyLicenceStr: String,
                     legalPersonStr: String, taxIdStr: String, nameStr: String, idNumberStr: String, idLicenceStr: String, isLegalPerson: Boolean, isAuthModify: Int) {
        if (uploadCompanyPictureNetImageModel == null || TextUtils.isEmpty(uploadCompanyPictureNetImageModel.src)) {
            ToastUtils.showToast("请添加营业执照！")
            return
        }
        if (uploadRoadNetImageModel == null || TextUtils.isEmpty(uploadRoadNetImageModel.src)) {
            ToastUtils.showToast("请先添加道路许可证！")
            return
        }
        if (uploadId1NetImageModel == null || TextUtils.isEmpty(uploadId1NetImageModel.src)) {
            ToastUtils.showToast("请添加身份证人像面！")
            return
        }
        if (uploadId2NetImageModel == null || TextUtils.isEmpty(uploadId2NetImageModel.src)) {
            ToastUtils.showToast("请添加身份证国徽面！")
            return
        }
        // The authorization image is required only when the contact is not the legal person.
        if (!isLegalPerson && (uploadPowerOfAttorneyImageModel == null || TextUtils.isEmpty(uploadPowerOfAttorneyImageModel.src))) {
            ToastUtils.showToast("请添加授权书！")
            return
        }

        if (!companyNameStr.verificationCompanyName()) {
            ToastUtils.showToast("请正确填写公司名称！")
            return
        }

        // Unlike the other checks, this one shows no toast here when it fails. It passes a label
        // to verificationDateLicence and just returns. The ID-card date check below works the same
        // way.
        if (!companyLicenceStr.verificationDateLicence("执照")) return

        if (!legalPersonStr.verificationLegalPerson()) {
            ToastUtils.showToast("请正确填写法定代表人名称！")
            return
        }

        if (!taxIdStr.verificationTaxId()) {
            ToastUtils.showToast("请正确填写的统一社会信用代码!")
            return
        }

        if (!nameStr.verificationName()) {
            ToastUtils.showToast("请正确填写法人/联系人姓名！")
            return
        }

        if (!idNumberStr.verificationID()) {
            ToastUtils.showToast("请正确填写法人/联系人身份证号！")
            return
        }

        if (!idLicenceStr.verificationDateLicence("身份证")) return

        mView ?: return
        mView?.showProgress()
        // Sends the detail model, every image model and every validated string. isAuthModify is
        // sent as its decimal string.
        var observable = MineApi.getInstance().saveCompany(mModel, 1, uploadCompanyPictureNetImageModel, uploadRoadNetImageModel, uploadId1NetImageModel,
            uploadId2NetImageModel, uploadPowerOfAttorneyImageModel, companyNameStr, companyLicenceStr,
            legalPersonStr, taxIdStr, nameStr, idNumberStr, idLicenceStr, isLegalPerson, isAuthModify.toString(), "0")

        subscribe(observable, object : CommonObserver<Boolean>(mView!!.context) {
            override fun onError(t: ExceptionEngine.ResponseThrowable) {
                mView ?: return
                // Error code 30305 hides progress and calls existAccount on the view instead of
                // showing the error message.
                if (t.code == 30305) {
                    dismissProgress()
                    mView.existAccount()

                } else {
                    ToastUtils.showToast(t.message)
                    dismissProgress()
                }
            }

            // A successful save hides progress and calls success on the view. The Boolean payload
            // is not read.
            override fun onNext(t: Boolean) {
                mView ?: return

                dismissProgress()
                mView?.success()
            }
        })
    }
}
