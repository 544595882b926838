/*
 * Drives the screen for replacing a company administrator: it checks the user's input, calls the
 * network APIs through RxJava, and pushes results back into the view held in mView. The expected
 * order is to upload both ID card images (plus an authorization letter for a contact person) with
 * uploadPic, verify name, ID number and phone with netVerifyPersonThreeElements, request an SMS
 * code with getVerificationCode, and finally submit with addOrModifyCarrierNewAccount. getDetail
 * refills the same view fields from an existing audit record, and downloadFile saves and opens the
 * authorization template. Each request shows a progress indicator first, and its result paths
 * dismiss it while the view is still attached.
 */
package com.dordavex.mine.presenter.myqualifications

import android.os.Environment
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.sdk.model.Word
import com.dordavex.basemodule.api.BaseModuleApi
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.http.api.RetroAPIFactory
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.model.VerifyPersonThreeElementsModel
import com.dordavex.basemodule.model.mine_model.AdminAuditDetailModel
import com.dordavex.basemodule.model.mine_model.SearchEnableContractPhoneModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.kotlin.verificationDateLicence
import com.dordavex.basemodule.utils.kotlin.verificationID
import com.dordavex.basemodule.utils.kotlin.verificationMsgCode
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsChangeAdminContract
import com.dordavex.mine.view.myqualifications.MyQualificationsChangeAdminFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * The public methods return early when mView is null, so nothing is sent once the view is
 * detached. Network calls go through the inherited subscribe helper with a CommonObserver bound to
 * the view's context.
 */
class MyQualificationsChangeAdminPresenter(view: MyQualificationsChangeAdminContract.View)
    : MyQualificationsChangeAdminContract.Presenter(view) {
    /**
     * Final submission. The images, identity text and selected phone model are passed as already
     * checked by netVerifyPersonThreeElements; only the real-name flag and the SMS code are
     * rechecked here.
     */
    override fun addOrModifyCarrierNewAccount(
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
    ) {
        if (mView == null) {
            return
        }
        // The caller must pass true only after real-name verification has passed; otherwise a
        // toast is shown and no request is made.
        if (!isRealNameVerification) {
            ToastUtils.showToast("请先实名验证！")
            return
        }
        // The code format is checked locally before the progress indicator appears, so an invalid
        // code never shows a spinner.
        if (!verificationCodeStr.verificationMsgCode()) {
            ToastUtils.showToast("请输入正确验证码！")
            return
        }
        mView!!.showProgress()
        subscribe(
            MineApi.getInstance().addOrModifyCarrierNewAccount(
                companyAuditId,
                ifLegal,
                uploadId1NetImageModel,
                uploadId2NetImageModel,
                uploadPowerOfAttorneyImageModel,
                nameStr,
                idNumberStr,
                idLicenceStr,
                searchEnableContractPhoneModel,
                verificationCodeStr
            ),
            object : CommonObserver<Any>(mView!!.context, false) {
                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    if (mView != null) {
                        mView!!.dismissProgress()
                        ToastUtils.showToast(t?.message ?: "")
                    }
                }

                // The response body is ignored. Any emitted value counts as success, and
                // view.success() is called after the toast.
                override fun onNext(t: Any) {
                    if (mView != null) {
                        mView!!.dismissProgress()
                        ToastUtils.showToast("更换管理员成功！")
                        mView!!.success()
                    }
                }
            })
    }

    /**
     * Fetches the template from a fixed path under BASEURL and writes it to the public Downloads
     * folder on an io thread. It then opens the file on the main thread. The whole body is skipped
     * when no view is attached.
     */
    override fun downloadFile() {
        mView?.also {
            it.showProgress()
            val url = RetroAPIFactory.BASEURL + "/api/companyCarrier/downloadAuthTemplate"
            val disposable = MineApi.getInstance().downloadFile(url)
                .subscribeOn(Schedulers.io())//网络请求在io线程
                .observeOn(Schedulers.io())//保存文件在io线程
                .map { body ->
                    var result: Boolean
                    // getPdfFile returns the directory and the target file together, so the
                    // directory can be created before the file.
                    val desFile: Pair<File, File> = getPdfFile()
                    val savePath: File = desFile.first
                    val saveFile: File = desFile.second

                    if (!savePath.exists()) {
                        savePath.mkdirs()
                    }
                    // Any earlier download is deleted and recreated, so the saved file holds only
                    // this response's bytes.
                    if (saveFile.exists()) {
                        saveFile.delete()
                    }
                    // mkdirs, delete and createNewFile sit outside the try block. An IOException
                    // from them therefore reaches the error callback instead of producing false.
                    saveFile.createNewFile()
                    try {
                        body.byteStream().use { inputStream ->
                            FileOutputStream(saveFile).use { outputStream ->
                                val bytes = ByteArray(4096)
                                var len = 0
                                // Copies in 4096-byte chunks. read returns -1 at the end of the
                                // stream, and only the first len bytes of each chunk are written.
                                // Both streams are closed by use even if a write throws.
                                while (inputStream.read(bytes).also { len = it } != -1) {
                                    outputStream.write(bytes, 0, len)
                                }
                                outputStream.flush()
                                result = true
                            }
                        }
                    } catch (ignored: IOException) {
                        // A stream failure becomes a false result, which the main-thread callback
                        // reports as a failed download rather than as an error.
                        result = false
                    }
                    result
                }
                .observeOn(AndroidSchedulers.mainThread())//回归主线程处理返回结果
                .doOnSubscribe { disposable1: Disposable? ->
                    // 订阅后将该订阅存入管理器内
                    mView?.getDisposable()?.add(disposable1!!)
                }
                .subscribe({
                    // true means the file was fully written. The path is rebuilt with getPdfFile,
                    // which yields the same file each time because it depends only on constants
                    // and the Downloads directory.
                    if (it) {
                        mView?.also { v ->
                            v.dismissProgress()
                            ToastUtils.showToast("下载成功，请查看！")
                            val desFile: Pair<File, File> = getPdfFile()
                            val saveFile: File = desFile.second
                            CommonUtils.openPDFInFile(mView?.context, saveFile)
                        }
                    } else {
                        mView?.also { v ->
                            v.dismissProgress()
                            ToastUtils.showToast("下载失败，请重试！")
                        }
                    }
                },
                {
                    // Errors not caught in the map step, such as a failed request or a failed
                    // createNewFile, end here and show the throwable's message.
                    mView?.also { v ->
                        v.dismissProgress()
                        ToastUtils.showToast(it.message.toString())
                    }
                })
            // The returned disposable is registered with the view's container, in addition to the
            // one added in doOnSubscribe.
            mView?.getDisposable()?.add(disposable)
        }
    }

    /**
     * Builds the ExampleApp folder under the public Downloads directory and a fixed .docx file
     * name inside it. first is the folder and second is the file.
     */
    private fun getPdfFile(): Pair<File,File> {
        val downloadsPath: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val savePath = File(downloadsPath.absolutePath + File.separator + "ExampleApp")
        val saveFile = File(savePath, "ShouQuanShu.docx")
        return Pair(savePath,saveFile)
    }

    /**
     * Loads an existing audit by id and replays its data into the same view methods used during
     * fresh entry, so the form is filled as if the user had entered it.
     */
    override fun getDetail(companyAdminAuditId: String) {
        if (mView == null) {
            return
        }
        mView!!.showProgress()
        subscribe(
            MineApi.getInstance().searchAccountAuditDetail(companyAdminAuditId),
            object :
                CommonObserver<AdminAuditDetailModel>(mView!!.context, false) {
                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    if (mView != null) {
                        mView!!.dismissProgress()
                        ToastUtils.showToast(t?.message ?: "")
                    }
                }

                override fun onNext(t: AdminAuditDetailModel) {
                    mView?.also {
                        // The legal-person or contact-person option is selected first, so the
                        // later refresh calls land in the layout for that choice.
                        if (t.isLegal()) {
                            mView?.clickIMLegalPersonSelectLl()
                        } else {
                            mView?.clickIMContactPersonSelectLl()
                        }

                        // Slots 1, 2 and 3 are the ID front, the ID back and the authorization
                        // letter, matching the type values used by uploadPic. Each model carries
                        // the stored relative path and the displayable src.
                        val model1 = ImageModel()
                        model1.relativePath = t.identityFaceFile
                        model1.src = t.identityFaceFilePath
                        mView!!.refreshPicPath(1, model1)

                        val model2 = ImageModel()
                        model2.relativePath = t.identityNationalFile
                        model2.src = t.identityNationalFilePath
                        mView!!.refreshPicPath(2, model2)

                        val model3 = ImageModel()
                        model3.relativePath = t.authorizationFile
                        model3.src = t.authorizationFilePath
                        mView!!.refreshPicPath(3, model3)

                        // Builds OCR-style results by hand so refreshIdStyle fills the name and ID
                        // number fields the same way it does after a scan. The "front" side
                        // carries the name and number.
                        val face = IDCardResult()
                        face.idCardSide = "front"
                        val name = Word()
                        name.words = t.contactName
                        face.name = name
                        val idNumber = Word()
                        idNumber.words = t.identityNumber
                        face.idNumber = idNumber
                        mView?.refreshIdStyle(face, 1)

                        val national = IDCardResult()
                        national.idCardSide = "back"
                        val expiryDate = Word()
                        // A permanent ID gets a fixed long-term label instead of a date. Otherwise
                        // the stored validity string is passed on unchanged.
                        if (t.idIsForever()) {
                            expiryDate.words = "长期"
                            national.expiryDate = expiryDate
                        } else {
                            expiryDate.words = t.identityValidity
                            national.expiryDate = expiryDate
                        }
                        mView?.refreshIdStyle(national, 2)

                        // The middle value is left empty; only the contact id and phone from the
                        // record are restored.
                        val model = SearchEnableContractPhoneModel(
                            t.contactId,
                            "",
                            t.contactPhone
                        )
                        mView?.refreshSearchEnableContractPhone(model)

                        // Only a contact person needs the authorization letter section refreshed.
                        if (!t.isLegal()) {
                            mView?.refreshPowerOfAttorney()
                        }

                        // Progress is dismissed last, after all refresh calls.
                        it.dismissProgress()
                    }
                }
            })
    }

    /**
     * Requests an SMS code for the chosen contact's phone. Nothing happens when no contact is
     * selected, and no toast is shown for that case.
     */
    override fun getVerificationCode(searchEnableContractPhoneModel: SearchEnableContractPhoneModel?) {
        if (mView == null) {
            return
        }
        if (searchEnableContractPhoneModel == null) {
            return
        }
        mView!!.showProgress()
        // The second argument to getCode is a fixed value passed as-is.
        subscribe(
            BaseModuleApi.getInstance().getCode(searchEnableContractPhoneModel.contactPhone, "11"),
            object : CommonObserver<String>(mView!!.context, false) {
                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    if (mView != null) {
                        mView!!.dismissProgress()
                    }
                    // This toast is shown even when the view has already detached, unlike in the
                    // other handlers.
                    ToastUtils.showToast(t?.message ?: "")
                }

                // The returned string is not used. Success only starts the view's countdown and
                // then dismisses progress.
                override fun onNext(t: String) {
                    mView?.also {
                        mView!!.starCountDown()
                        mView!!.dismissProgress()
                    }
                }
            })
    }

    /**
     * Validates the form in a fixed order and stops at the first problem with one toast. The order
     * is ID front, ID back, authorization letter (contact person only), name, ID number presence
     * and format, ID validity, then the selected contact.
     */
    override fun netVerifyPersonThreeElements(
        selectType: Int,
        uploadId1NetImageModel: ImageModel?,
        uploadId2NetImageModel: ImageModel?,
        uploadPowerOfAttorneyImageModel: ImageModel?,
        nameStr: String,
        idStr: String,
        idLicenceStr: String,
        searchEnableContractPhoneModel: SearchEnableContractPhoneModel?
    ) {
        if (mView == null) {
            return
        }
        if (uploadId1NetImageModel == null) {
            ToastUtils.showToast("请先上传身份证头像页！")
            return
        }
        if (uploadId2NetImageModel == null) {
            ToastUtils.showToast("请先上传身份证国徽页！")
            return
        }
        if (selectType == MyQualificationsChangeAdminFragment.TYPE_CONTACT_PERSON) {
            if (uploadPowerOfAttorneyImageModel == null) {
                ToastUtils.showToast("请先上传授权书！")
                return
            }
        }
        if (nameStr.trim().isEmpty()) {
            //“请输入姓名”
            ToastUtils.showToast("请输入姓名!")
            return
        }

        if (idStr.trim().isEmpty()) {
            ToastUtils.showToast("请输入身份证号！")
            return
        }
        if (!idStr.verificationID()) {
            ToastUtils.showToast("请输入正确的身份证号！")
            return
        }

        // No toast is shown here when this check fails.
        if (!idLicenceStr.verificationDateLicence("身份证")) {
            return
        }

        if (searchEnableContractPhoneModel == null) {
            ToastUtils.showToast("请选择子账号！")
            return
        }

        mView!!.showProgress()
        // Only the name, ID number and contact phone are sent. The images and validity date are
        // checked locally but are not part of this request.
        subscribe(
            BaseModuleApi.getInstance().verifyPersonThreeElements(
                nameStr,
                idStr,
                searchEnableContractPhoneModel.contactPhone
            ),
            object : CommonObserver<VerifyPersonThreeElementsModel>(mView!!.context, false) {
                override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                    ToastUtils.showToast(t?.message ?: "")
                    if (mView != null) {
                        mView!!.dismissProgress()
                    }
                }

                override fun onNext(t: VerifyPersonThreeElementsModel) {
                    mView?.also {
                        // A passed check reveals the SMS-code UI. A failed one leaves the form as
                        // it is and shows a toast. Progress is dismissed either way.
                        if (t.isSuccess) {
                            mView!!.showSendCodeUi()
                        } else {
                            //“您提交的信息有误，无法通过实名认证，请检查信息！”
                            ToastUtils.showToast("您提交的信息有误，无法通过实名认证，请检查信息！")
                        }
                        mView!!.dismissProgress()
                    }
                }
            })
    }


    /**
     * Prepares the local image off the main thread, then uploads it. type selects which of the
     * view's slots the result fills, and data carries the matching OCR result, which is read as an
     * IDCardResult for types 1 and 2.
     */
    override fun <T> uploadPic(filePath: String, type: Int, data: T?) {
        if (mView == null) {
            return
        }
        // set by the mapping step; forces the prepared file to be deleted after upload
        val forceDelete = AtomicReference<Boolean?>(false)
        // The mapping step runs on an io thread and turns the path into the File that netUploadPic
        // receives on the main thread.
        val disposable = Observable.just(filePath)
            .subscribeOn(Schedulers.io())
            .map(MyQualificationsChangeAdminPresenterUploadPicSubscribeClosure(forceDelete))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // forceDelete is read after the mapping step has run, so the value it set is
                    // visible here. Null counts as false.
                    netUploadPic(it, type, data, forceDelete.get() == true)
                },
                {
                    // A failure while preparing the file only dismisses progress. No upload is
                    // attempted and no toast is shown.
                    mView?.also { v ->
                        v.dismissProgress()
                    }
                }
            )
        mView!!.getDisposable().add(disposable)
    }

    /**
     * Uploads one file and routes the first returned ImageModel to the view. The local file is
     * cleaned up on both success and failure under the same rule.
     */
    private fun <T> netUploadPic(file: File, type: Int, data: T?, forceDelete: Boolean) {
        subscribe(
            MineApi
                .getInstance()
                .uploadFiles(file.absolutePath),
            object : CommonObserver<List<ImageModel>>(
                mView!!.context
            ) {
                override fun onError(t: ExceptionEngine.ResponseThrowable) {
                    // The file is kept only when type is 5 and forceDelete is false. For example,
                    // type 1 always deletes it, while type 5 keeps it unless the mapping step
                    // asked for deletion.
                    if (file.exists() && (forceDelete || type != 5)) {
                        file.delete()
                    }
                    if (mView != null) {
                        ToastUtils.showToast(t.message)
                        mView!!.dismissProgress()
                    }
                }

                override fun onNext(imageModels: List<ImageModel>) {
                    if (file.exists() && (forceDelete || type != 5)) {
                        file.delete()
                    }
                    // Only the first returned model is used to fill the slot.
                    val model = imageModels[0]
                    mView!!.refreshPicPath(type, model)
                    // Types 1 and 2 also refresh the parsed ID fields, and type 3 shows the
                    // authorization letter. Any other type only updates the picture path.
                    when (type) {
                        1 -> {
                            mView!!.refreshIdStyle(
                                data as IDCardResult?,
                                type
                            )
                        }
                        2 -> {
                            //有效日期处理
                            val id = data as IDCardResult?
                            if (id != null) {
                                // Uses the string form of the OCR word, or an empty string when
                                // the result has no expiry date.
                                val expiryDate: String = id.expiryDate?.toString()  ?: ""
                                val validity = StringBuilder()
                                // A value that already contains a dash is kept as it is. A plain
                                // digit string gets a dash before indices 4 and 6, so "20301231"
                                // becomes "2030-12-31". An empty value stays empty.
                                if (expiryDate.contains("-")) {
                                    validity.append(expiryDate)
                                } else if (expiryDate.isNotEmpty()) {
                                    for (index in expiryDate.indices) {
                                        if (index == 4 || index == 6) {
                                            validity.append("-")
                                        }
                                        validity.append(expiryDate[index])
                                    }
                                }
                                // The rebuilt Word replaces the original inside the same
                                // IDCardResult instance that was passed in as data.
                                val expiryDate1 = Word()
                                expiryDate1.words = validity.toString()
                                id.expiryDate = expiryDate1
                            }
                            mView!!.refreshIdStyle(id, type)
                        }
                        3 -> {
                            mView!!.refreshPowerOfAttorney()
                        }
                    }
                    mView!!.dismissProgress()
                }
            })
    }
}
