/*
 * Runs the screen for changing a company administrator, where the user picks either the legal
 * person or a contact person, photographs both sides of an ID card, optionally adds a
 * power-of-attorney image, chooses a phone and enters an SMS code. Camera results come back
 * through onActivityResult and are recognized in recIDCard. Each file is then handed to the
 * presenter's uploadPic with a slot number: 1 for the front, 2 for the back and 3 for the power of
 * attorney. The View callbacks refreshPicPath, refreshIdStyle and showSendCodeUi store the
 * uploaded models, fill the form and lock it. mSelectType drives changeUi and decides whether the
 * name is fixed or editable. Subscriptions are collected in cd, and OCR resources are released in
 * onDestroy.
 */
package com.dordavex.mine.view.myqualifications

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.camera.CameraNativeHelper
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.model.mine_model.SearchEnableContractPhoneModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.OCRUtils
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.utils.kotlin.verificationDateIsForever
import com.dordavex.basemodule.view.PhotoPicker
import com.dordavex.basemodule.widget.uploadview.DownView
import com.dordavex.basemodule.widget.uploadview.UploadView
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsChangeAdminContract
import com.dordavex.mine.dialog.DFCarImageExample
import com.dordavex.mine.dialog.DFCarImageExampleEnum
import com.dordavex.mine.dialog.DFChangeAdminSelectPhoneNumber
import com.dordavex.mine.presenter.myqualifications.MyQualificationsChangeAdminPresenter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.mimemodule_f_my_qualification_change_admin.*
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Implements the contract View so that presenter results can be pushed back into the form through
 * the override methods below.
 */
class MyQualificationsChangeAdminFragment : BaseFragment<MyQualificationsChangeAdminPresenter>(),
    MyQualificationsChangeAdminContract.View {

    /**
     * Values for mSelectType; on submit, TYPE_LEGAL_PERSON is sent as 1 and any other type as 0.
     */
    companion object {
        val TYPE_LEGAL_PERSON = 1
        val TYPE_CONTACT_PERSON = 2

        /**
         * Both strings go into the arguments bundle so they survive fragment recreation; the lazy
         * properties below read them back, falling back to an empty string.
         */
        fun newInstance(
            companyAdminAuditId: String,
            legalPerson: String
        ): MyQualificationsChangeAdminFragment {
            return MyQualificationsChangeAdminFragment().apply {
                arguments = Bundle().apply {
                    putString("companyAdminAuditId", companyAdminAuditId)
                    putString("legalPerson", legalPerson)
                }
            }
        }

        /**
         * Shared by both ID sides; onActivityResult tells them apart by the content type extra
         * that the camera activity returns, not by the request code.
         */
        private const val REQUEST_CODE_CAMERA = 102
        private const val REQUEST_PIC = 0XE9
    }

    /**
     * A non-empty value means an existing record is edited: initView loads its details, and the
     * value is passed along on submit.
     */
    private val companyAdminAuditId: String by lazy {
        arguments?.getString("companyAdminAuditId", "") ?: ""
    }

    /**
     * Used as the fixed, non-editable name whenever the legal-person type is selected.
     */
    private val legalPerson: String by lazy {
        arguments?.getString("legalPerson", "") ?: ""
    }

    private val cd = CompositeDisposable()

    /**
     * Set only in the OCR token success callback, which is also the only place CameraNativeHelper
     * is initialized, so onDestroy releases the helper only when this is true.
     */
    internal var mHasGotToken: Boolean = false
    /**
     * Becomes true in showSendCodeUi and is sent with the submit request.
     */
    internal var mIsRealNameVerification: Boolean = false
    /**
     * Whether the ID validity is marked permanent; it is flipped by the toggle row and also set
     * from OCR results.
     */
    private var mSelectIdDate: Boolean = false
    internal var mSelectType: Int = TYPE_LEGAL_PERSON
    /**
     * Keeps the contact person's name, whether typed or recognized, so that switching to legal
     * person and back restores it; the legal-person name never enters this buffer.
     */
    private val mInputNameSb = StringBuilder()

    /**
     * Uploaded image per slot, filled by refreshPicPath; the preview code reads these with !!, so
     * each slot must be set before its preview is rebuilt.
     */
    internal var mUploadId1NetImageModel: ImageModel? = null
    internal var mUploadId2NetImageModel: ImageModel? = null
    internal var mUploadPowerOfAttorneyImageModel: ImageModel? = null
    /**
     * Phone chosen in the selection dialog; it is needed by both the three-element check and the
     * code request.
     */
    internal var mSearchEnableContractPhoneModel: SearchEnableContractPhoneModel? = null

    /**
     * When set through setCallback, success() calls this instead of finishing the host activity.
     */
    private var mCallback: Callback? = null

    interface Callback {
        fun callback()
    }

    override fun getDisposable(): CompositeDisposable {
        return cd
    }

    override fun getLayoutId(): Int {
        return R.layout.mimemodule_f_my_qualification_change_admin
    }

    override fun initView(view: View) {
        // The presenter must exist before getDetail below and before any click can reach it.
        mPresenter = MyQualificationsChangeAdminPresenter(this)

        // The token is fetched asynchronously; the native camera helper is initialized only inside
        // its success callback.
        initAccessTokenLicenseFile()
        initEt()

        // Details are loaded only for an existing audit record.
        if (companyAdminAuditId.isNotEmpty()) {
            mPresenter.getDetail(companyAdminAuditId)
        }

        // Applies the default legal-person type, which fills and locks the name field.
        changeUi()
    }

    override fun initEvent() {
        super.initEvent()

        mIMLegalPersonSelectLl.setOnClickListener {
            clickIMLegalPersonSelectLl()
        }

        mIMContactPersonSelectLl.setOnClickListener {
            clickIMContactPersonSelectLl()
        }

        // Example views use mode 3 with the bundled sample image, and a tap opens the matching
        // example dialog.
        id_1_example_uv.changeModel(
            3, DFCarImageExampleEnum.ID1.imageRes
        )
        id_2_example_uv.changeModel(
            3, DFCarImageExampleEnum.ID2.imageRes
        )

        id_1_example_uv.setCallback(object : UploadView.Callback {
            override fun showCustomImage(imagePath: Any): Boolean {
                showDFCarImageExample(DFCarImageExampleEnum.ID1)
                return true
            }
        })

        id_2_example_uv.setCallback(object : UploadView.Callback {
            override fun showCustomImage(imagePath: Any): Boolean {
                showDFCarImageExample(DFCarImageExampleEnum.ID2)
                return true
            }
        })

        // Front side: the photo goes to id_1.jpg, and onActivityResult rebuilds the same path with
        // OCRUtils.saveFile to find the file again.
        id_1_uv.setCallback(object : UploadView.Callback {
            override fun uploadPic() {
                val intent = Intent(mContext, CameraActivity::class.java)
                intent.putExtra(
                    CameraActivity.KEY_OUTPUT_FILE_PATH,
                    OCRUtils.saveFile("id_1.jpg").absolutePath
                )
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
                // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                // 请手动使用CameraNativeHelper初始化和释放模型
                intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);
                // The content type comes back in the result extras and selects the front side for
                // OCR.
                intent.putExtra(
                    CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT
                )
                startActivityForResult(intent, REQUEST_CODE_CAMERA)
            }

            override fun showCustomImage(imagePath: Any): Boolean {
                return super.showCustomImage(imagePath)
            }
        })

        // Back side: it follows the same flow as the front, with id_2.jpg and the back content
        // type.
        id_2_uv.setCallback(object : UploadView.Callback {
            override fun uploadPic() {
                val intent = Intent(mContext, CameraActivity::class.java)
                intent.putExtra(
                    CameraActivity.KEY_OUTPUT_FILE_PATH,
                    OCRUtils.saveFile("id_2.jpg").absolutePath
                )
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
                // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                // 请手动使用CameraNativeHelper初始化和释放模型
                intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);
                intent.putExtra(
                    CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK
                )
                startActivityForResult(intent, REQUEST_CODE_CAMERA)
            }

            override fun showCustomImage(imagePath: Any): Boolean {
                return super.showCustomImage(imagePath)
            }
        })

        // The expiry field opens a date picker instead of taking typed text; the one-second
        // throttle stops a double tap from opening two pickers.
        mIdLicenceEt.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                closeKeyboard()

                showDate(mIdLicenceEt)
            }.let {
                cd.add(it)
            }

        // Toggles permanent validity; refreshIdDateSelectStyle then either writes the fixed
        // permanent text and disables the field, or clears it and enables it again.
        mIdLicenceLl.clicks()
            .throttleFirst(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                closeKeyboard()

                mSelectIdDate = !mSelectIdDate
                refreshIdDateSelectStyle(mSelectIdDate)
            }.let {
                cd.add(it)
            }

        // The power-of-attorney image comes from the photo picker with REQUEST_PIC and is uploaded
        // to slot 3.
        mImContactPowerUv.setCallback(object : UploadView.Callback {
            override fun uploadPic() {
                selectPictureMethod(REQUEST_PIC)
            }

            override fun showCustomImage(imagePath: Any): Boolean {
                return super.showCustomImage(imagePath)
            }
        })

        // The template download runs only after the storage permission request in downloadFile.
        mImContactPowerDownDv.setCallback(object : DownView.Callback {
            override fun down() {
                super.down()
                downloadFile()
            }
        })

        mPhoneNumberTv.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showDFChangeAdminSelectPhoneNumber()
            }.let {
                cd.add(it)
            }

        // Sends the current type, the three uploaded images, the typed name, the ID number, the
        // expiry text and the chosen phone to the presenter for the three-element check.
        mPhoneNumberVerificationTv.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mPresenter?.netVerifyPersonThreeElements(
                    mSelectType,
                    mUploadId1NetImageModel,
                    mUploadId2NetImageModel,
                    mUploadPowerOfAttorneyImageModel,
                    mNameEt.text.toString(),
                    mIdNumberEt.text.toString(),
                    mIdLicenceEt.text.toString(),
                    mSearchEnableContractPhoneModel
                )
            }.let {
                cd.add(it)
            }

        // Requesting a code depends on the phone model chosen through the dialog.
        mVerificationCodeVerificationTv.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mPresenter?.getVerificationCode(mSearchEnableContractPhoneModel)
            }.let {
                cd.add(it)
            }

        // The final submit; mIsRealNameVerification shows whether showSendCodeUi has run, and the
        // type is sent as 1 for legal person and 0 for contact person.
        mEnsureBt.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mPresenter?.addOrModifyCarrierNewAccount(
                    mIsRealNameVerification,
                    companyAdminAuditId,
                    if (TYPE_LEGAL_PERSON == mSelectType) 1 else 0,
                    mUploadId1NetImageModel,
                    mUploadId2NetImageModel,
                    mUploadPowerOfAttorneyImageModel,
                    mNameEt.text.toString(),
                    mIdNumberEt.text.toString(),
                    mIdLicenceEt.text.toString(),
                    mSearchEnableContractPhoneModel,
                    mVerificationCodeEt.text.toString()
                )
            }.let {
                cd.add(it)
            }
    }

    private fun initEt() {
        // Only onTextChanged does anything: it mirrors the text into mInputNameSb while the
        // contact type is active. When changeUi writes legalPerson, mSelectType is already the
        // legal type, so the buffer keeps the contact name.
        mNameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TYPE_LEGAL_PERSON != mSelectType) {
                    mInputNameSb.clear()
                    mInputNameSb.append(s?.toString() ?: "")
                }
            }
        })
    }

    /**
     * Marks verification done, rebuilds the previews in mode 2 and disables every identity input
     * so the verified data cannot change before the code is entered.
     */
    override fun showSendCodeUi() {
        mIsRealNameVerification = true

        id_1_uv.changeModel(
            2,
            if (TextUtils.isEmpty(mUploadId1NetImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadId1NetImageModel!!.src
        )

        id_2_uv.changeModel(
            2,
            if (TextUtils.isEmpty(mUploadId2NetImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadId2NetImageModel!!.src
        )

        // The power-of-attorney preview is rebuilt only for the contact type, the only type that
        // shows that upload.
        if (mSelectType == TYPE_CONTACT_PERSON) {
            mImContactPowerUv.changeModel(
                2,
                if (TextUtils.isEmpty(mUploadPowerOfAttorneyImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadPowerOfAttorneyImageModel!!.src
            )
        }

        mIMLegalPersonSelectLl.isEnabled = false
        mIMContactPersonSelectLl.isEnabled = false
        mIdLicenceEt.isEnabled = false
        mIdLicenceLl.isEnabled = false
        mPhoneNumberTv.isEnabled = false
        mPhoneNumberVerificationTv.isEnabled = false
        mNameEt.isEnabled = false
        mIdNumberEt.isEnabled = false

        // 4 is View.INVISIBLE, so the verify button disappears but keeps its layout space.
        mPhoneNumberVerificationTv.setNewVisibility(4)
        mVerificationCodeLl.setNewVisibility(View.VISIBLE)
    }

    /**
     * interval(1, 1) emits 0, 1, 2 … one second apart, and take(60) stops after 60 ticks.
     * doOnSubscribe shows 60 at once, the first tick shows 60 - 0 - 1 = 59 and the last tick (59)
     * shows 0. The completion handler then re-enables the button with the retry text.
     */
    override fun starCountDown() {
        Observable.interval(1, 1, TimeUnit.SECONDS)
            .take(60)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                mVerificationCodeVerificationTv.isEnabled = false
                mVerificationCodeVerificationTv.text = "　60秒　"
            }
            .subscribe(
                {
                    mVerificationCodeVerificationTv.text =
                        "　" + (60 - it - 1) + "秒　"
                },
                MyQualificationsChangeAdminFragmentStarCountDownObClosure3,
                {
                    mVerificationCodeVerificationTv.isEnabled = true
                    mVerificationCodeVerificationTv.text = "重新获取"
                }
            ).let {
                cd.add(it)
            }
    }

    override fun success() {
        // If no callback is set, the elvis operator falls through and finishes mContext.
        mCallback?.callback() ?: mContext.finish()
    }

    /**
     * 请求读写权限后下载文件
     */
    private fun downloadFile() {
        // requestEachCombined emits one combined result: granted only when both permissions are
        // granted, the rationale branch when a denial can still be asked again, and otherwise the
        // message pointing to the permission dialog.
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                when {
                    permission.granted -> mPresenter?.downloadFile()

                    permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast(
                        "需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。"
                    )

                    else -> ToastUtils.showToast("需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。")
                }
            }.let {
                cd.add(it)
            }
    }

    private fun initAccessTokenLicenseFile() {
        // A license file path relative to the app, which initAccessToken resolves with the
        // application context.
        val filePath =
            "release${File.separator}aip.license"

        OCR.getInstance(mContext).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken?) {
                mHasGotToken = true

                Logger.d("123===", "OCR成功")

                // The capture intents set KEY_NATIVE_MANUAL, so the camera activity does not load
                // its native model itself; this call does it once the token is available.
                CameraNativeHelper.init(
                    mContext,
                    OCR.getInstance(mContext).license,
                    MyQualificationsChangeAdminFragmentInitAccessTokenLicenseFileOnResultClosure1x1
                )
            }

            // A failure is only logged, so mHasGotToken stays false and onDestroy skips releasing
            // the native helper.
            override fun onError(error: OCRError) {
                Logger.d("123===", "OCR失败")

                Logger.d(
                    "123===",
                    "自定义文件路径licence方式获取token失败 " + error.message
                )
            }
        }, filePath, QiyaApp.getInstance().applicationContext)
    }

    /**
     * Hides the keyboard for the three text inputs before a picker or dialog opens over them.
     */
    private fun closeKeyboard() {
        CommonUtils.closeKeyboard(
            mContext,
            mNameEt,
            mIdNumberEt,
            mIdLicenceEt
        )
    }

    /**
     * The early return avoids rerunning changeUi, which would rewrite the name field when the type
     * has not changed.
     */
    override fun clickIMContactPersonSelectLl() {
        closeKeyboard()
        if (mSelectType == TYPE_CONTACT_PERSON) return

        mSelectType = TYPE_CONTACT_PERSON

        changeUi()
    }

    override fun clickIMLegalPersonSelectLl() {
        closeKeyboard()

        if (mSelectType == TYPE_LEGAL_PERSON) return

        mSelectType = TYPE_LEGAL_PERSON

        changeUi()
    }

    /**
     * Switches the radio icons, the power-of-attorney block and the name field's source and
     * editability to match mSelectType.
     */
    private fun changeUi() {
        when (mSelectType) {
            TYPE_LEGAL_PERSON -> {
                refreshSelectIv(mIMLegalPersonSelectIv, true)
                refreshSelectIv(mIMContactPersonSelectIv, false)

                mImContactPowerRl.setNewVisibility(View.GONE)

                mNameEt.setText(legalPerson)
                mNameEt.isEnabled = false
            }

            TYPE_CONTACT_PERSON -> {
                refreshSelectIv(mIMContactPersonSelectIv, true)
                refreshSelectIv(mIMLegalPersonSelectIv, false)

                mImContactPowerRl.setNewVisibility(View.VISIBLE)

                // Restores the buffered contact name; setText fires the watcher, which stores the
                // same text again.
                mNameEt.setText(mInputNameSb.toString())
                mNameEt.isEnabled = true
            }
        }
    }

    private fun refreshSelectIv(iv: ImageView?, isSelect: Boolean) {
        if (iv == null) return

        if (isSelect) {
            iv.setImageResource(R.drawable.common_radio_check)
        } else {
            iv.setImageResource(R.drawable.common_radio_normal)
        }
    }

    /**
     * c is the request code given to PhotoPicker so that onActivityResult receives it back; one
     * photo can be chosen, with camera and preview enabled.
     */
    private fun selectPictureMethod(c: Int) {
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                when {
                    permission.granted -> PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .start(this, c)

                    permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast(
                        "需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。"
                    )

                    else -> ToastUtils.showToast(
                        "需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。"
                    )
                }
            }.let {
                addDisposable(it)
            }
    }

    private fun showDFCarImageExample(from: DFCarImageExampleEnum) {
        val example = DFCarImageExample.newInstance(from)
        example.show(childFragmentManager, "dfCarImageExample")
    }

    /**
     * showNow commits the dialog synchronously; the callback is attached right after, and the
     * chosen model goes through refreshSearchEnableContractPhone.
     */
    private fun showDFChangeAdminSelectPhoneNumber() {
        val selectPhone = DFChangeAdminSelectPhoneNumber.newInstance()
        selectPhone.showNow(childFragmentManager, "DFChangeAdminSelectPhoneNumber")
        selectPhone.setCallback(object : DFChangeAdminSelectPhoneNumber.Callback {
            override fun callback(t: SearchEnableContractPhoneModel) {
                refreshSearchEnableContractPhone(t)
            }
        })
    }

    /**
     * Selecting permanent writes the fixed text and locks the field; deselecting empties the field
     * and unlocks it, so a date has to be entered again.
     */
    private fun refreshDateSelectStyle(
        isSelect: Boolean,
        et: EditText,
        iv: ImageView
    ) {
        if (isSelect) {
            iv.setImageResource(R.drawable.common_radio_check)
            et.setText("永久")
            et.isEnabled = false
        } else {
            iv.setImageResource(R.drawable.common_radio_normal)
            et.setText("")
            et.isEnabled = true
        }
    }

    private fun refreshIdDateSelectStyle(isSelect: Boolean) {
        // Keeps the flag in step when OCR results call this directly, not only when the toggle
        // does.
        this.mSelectIdDate = isSelect

        refreshDateSelectStyle(isSelect, mIdLicenceEt, mIdLicenceIv)
    }

    /**
     * Opens a picker limited to the range from tomorrow to December 31 of tomorrow's year + 100.
     * If the field already holds text in year-month-day form, that date is clamped into the range
     * and preselected.
     */
    private fun showDate(et: EditText) {
        val dateStr = et.text.toString()

        val pvTime = TimePickerBuilder(mContext, MyQualificationsChangeAdminFragmentShowDateTimePickerBuilderClosure(et))

        //明天（用于限制选择范围）
        val startCal = Calendar.getInstance() // 起始时间

        // Starting from tomorrow keeps an expiry date from being set to today or earlier.
        startCal.add(Calendar.DATE, 1)

        //计算结束时间(起始年份+100年)
        val endCal = Calendar.getInstance() // 终止时间
        // This Kotlin index assignment calls Calendar.set(year, month, date); for example, if
        // tomorrow is in year Y, the end becomes December 31 of Y + 100.
        endCal[startCal[Calendar.YEAR] + 100, Calendar.DECEMBER] = 31
        //如果不为空，显示编辑后的时间；否则显示当前时间
        if (dateStr.isNotEmpty()) {
            val split = dateStr.split("-")
            // 正常 => 1807-07-02
            val selectedDate = Calendar.getInstance()

            // 正常应该是3
            if (split.size == 3) {
                val y = split[0]
                val m = split[1]
                val d = split[2]
                try {
                    // Calendar months start at 0, so "2030-07-02" sets month index 6; an already
                    // expired date snaps to tomorrow, and one past the end snaps to the end.
                    selectedDate[y.toInt(), m.toInt() - 1] = d.toInt()

                    if (selectedDate.before(startCal)) {
                        selectedDate.time = startCal.time
                    } else if (selectedDate.after(endCal)) {
                        selectedDate.time = endCal.time
                    }

                    pvTime.setDate(selectedDate) //设置选中日期
                } catch (e: NumberFormatException) {
                    // When a part is not numeric, the message is logged and the picker opens
                    // without a preselected date.
                    Logger.w("123===", "我的货源界面 年月日 转换异常-->>$y - $m - $dateStr")
                }
            }
        }
        //限制可选时间
        pvTime.setRangDate(startCal, endCal)
            .setLineSpacingMultiplier(2.4f)

        val pvTimeBuilder = pvTime.build()
        pvTimeBuilder.show()
    }

    fun setCallback(callback: Callback){
        mCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return before the progress indicator is shown.
        if (Activity.RESULT_OK != resultCode) return

        showProgress()

        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                // A null intent skips recognition and hides the progress right away; otherwise the
                // returned content type chooses the OCR side and the matching saved file.
                data?.let {
                    val contentType = it.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    if (!TextUtils.isEmpty(contentType)) {
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType) {
                            recIDCard(
                                IDCardParams.ID_CARD_SIDE_FRONT,
                                OCRUtils.saveFile("id_1.jpg").absolutePath
                            )
                        } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK == contentType) {
                            recIDCard(
                                IDCardParams.ID_CARD_SIDE_BACK,
                                OCRUtils.saveFile("id_2.jpg").absolutePath
                            )
                        }
                    }
                } ?: dismissProgress()
            }

            REQUEST_PIC -> {
                if (data != null) {
                    // The picker returns its selection under this key; since the photo count is 1,
                    // only the first item is used, and it is uploaded to slot 3.
                    val images = data.getParcelableArrayListExtra<ImageBean>("SELECTED_PHOTOS")
                    if (images != null) {
                        val image = images[0]
                        val picPath = image.localPath
                        mPresenter.uploadPic(picPath, 3, "result")
                    }
                }
            }
        }
    }

    /**
     * With an OCR result, the card side chooses which preview and fields are filled. Without one,
     * `from` (1 or 2) chooses only the preview to rebuild.
     */
    override fun refreshIdStyle(
        result: IDCardResult?,
        from: Int
    ) {
        mIdG.setNewVisibility(View.VISIBLE)

        result?.let {
            if (it.idCardSide == IDCardParams.ID_CARD_SIDE_FRONT) {
                id_1_uv.changeModel(
                    1,
                    if (TextUtils.isEmpty(mUploadId1NetImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadId1NetImageModel!!.src
                )

                // A recognized name replaces the name only for the contact type, because the
                // legal-person name is fixed from the arguments.
                if (mSelectType != TYPE_LEGAL_PERSON) {
                    mInputNameSb.clear()
                    mInputNameSb.append("${it.name ?: ""}")
                    mNameEt.setText(mInputNameSb.toString())
                }
                mIdNumberEt.setText("${it.idNumber ?: ""}")
            } else {
                id_2_uv.changeModel(
                    1,
                    if (TextUtils.isEmpty(mUploadId2NetImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadId2NetImageModel!!.src
                )

                // An empty expiry date clears the permanent state. A date that
                // verificationDateIsForever accepts turns the permanent state on. Any other date
                // clears the permanent state first, which empties the field, and then writes the
                // date.
                val expiryDateStr = "${it.expiryDate ?: ""}"
                if (expiryDateStr.isEmpty()) {
                    refreshIdDateSelectStyle(false)
                } else {
                    if (expiryDateStr.verificationDateIsForever()) {
                        refreshIdDateSelectStyle(true)
                    } else {
                        refreshIdDateSelectStyle(false)
                        mIdLicenceEt.setText(expiryDateStr)
                    }
                }
            }
        } ?: let {
            if (from == 1) {
                id_1_uv.changeModel(
                    1,
                    if (TextUtils.isEmpty(mUploadId1NetImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadId1NetImageModel!!.src
                )
            } else {
                id_2_uv.changeModel(
                    1,
                    if (TextUtils.isEmpty(mUploadId2NetImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadId2NetImageModel!!.src
                )
            }
        }
    }

    /**
     * Both callbacks upload the captured file to slot 1 for the front or slot 2 for the back; on
     * error the result is null, so the image is still uploaded, just without autofill.
     */
    private fun recIDCard(
        side: String,
        filePath: String
    ) {
        // 身份证识别
        val param = IDCardParams()
        param.imageFile = File(filePath)
        // 设置身份证正反面
        param.idCardSide = side
        // 设置方向检测
        param.detectDirection = true
        // 设置图像压缩质量
        param.imageQuality = 20
        OCR.getInstance(mContext).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onError(error: OCRError) {
                Logger.d("123===", error.message)

                mPresenter.uploadPic(filePath, if (IDCardParams.ID_CARD_SIDE_FRONT == side) 1 else 2, null)
            }

            override fun onResult(result: IDCardResult) {
                Logger.d("123===", "" + (result?.toString() ?: "id ocr 没有model"))

                mPresenter.uploadPic(filePath, if (IDCardParams.ID_CARD_SIDE_FRONT == side) 1 else 2, result)
            }
        })

    }

    /**
     * Matches the slot numbers used by uploadPic: 1 front, 2 back, 3 power of attorney; any other
     * value is ignored.
     */
    override fun refreshPicPath(from: Int, imageModel: ImageModel?) {
        when (from) {
            1 -> mUploadId1NetImageModel = imageModel
            2 -> mUploadId2NetImageModel = imageModel
            3 -> mUploadPowerOfAttorneyImageModel = imageModel
        }
    }

    override fun refreshPowerOfAttorney() {
        mImContactPowerUv.changeModel(
            1,
            if (TextUtils.isEmpty(mUploadPowerOfAttorneyImageModel!!.src)) R.drawable.ic_rectangle_picture_no else mUploadPowerOfAttorneyImageModel!!.src
        )
    }

    /**
     * Shows "name phone", or just the phone number when the contact name is empty.
     */
    override fun refreshSearchEnableContractPhone(
        searchEnableContractPhoneModel: SearchEnableContractPhoneModel
    ) {
        mSearchEnableContractPhoneModel = searchEnableContractPhoneModel

        val nameStr = if (searchEnableContractPhoneModel.contactName.isEmpty()) ""
        else searchEnableContractPhoneModel.contactName + " "

        mPhoneNumberTv.text = "$nameStr${searchEnableContractPhoneModel.contactPhone}"
    }

    /**
     * Deletes the OCR image files, then releases OCR and the native helper in separate try blocks
     * so that one failure cannot skip the other; errors go to CrashReport.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放内存资源
        OCRUtils.clearAllFile()
        mContext?.let {
            try {
                OCR.getInstance(it).release()
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

            try {
                if (mHasGotToken) {
                    CameraNativeHelper.release()
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

        }

        // Reset so that a later release attempt is skipped.
        mHasGotToken = false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clear() disposes the current subscriptions but leaves the container usable, so
        // subscriptions made after the view is recreated still work.
        cd.takeIf {
            !it.isDisposed
        }?.run {
            clear()
        }
    }
}
