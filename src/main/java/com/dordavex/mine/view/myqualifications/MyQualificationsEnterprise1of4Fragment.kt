/*
 * Drives the first step of an enterprise qualification form. It captures a business license, a
 * road transport certificate, both sides of an ID card and a power of attorney, runs OCR on most
 * of them, and passes each file to the presenter through uploadPic with a slot number from 1 to 5.
 * The presenter answers through refreshPicPath, which stores the uploaded ImageModel, and then
 * through the refresh…Style methods, which read that stored model back to show the picture and
 * fill the text fields. So for any slot, refreshPicPath must run before the matching refresh
 * method. mCanChangeType decides which parts can be edited and which only open a preview, and the
 * ensure button sends everything to the presenter's net call.
 */
package com.dordavex.mine.view.myqualifications

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.AppConstants
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.model.mine_model.OCRBusinessLicenseModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.OCRUtils
import com.dordavex.basemodule.utils.RecognizeService
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.ViewUtils
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.utils.kotlin.verificationDateIsForever
import com.dordavex.basemodule.view.PhotoPicker
import com.dordavex.basemodule.view.PhotoPreview
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise1of4Contract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsEnterprise1of4Presenter
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.mm_f_my_qualifications_enterprise_1_of_4.*

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as the View side of the contract. It owns all UI state, while network and upload work goes
 * through mPresenter.
 */
class MyQualificationsEnterprise1of4Fragment : BaseFragment<MyQualificationsEnterprise1of4Contract.Presenter>(), MyQualificationsEnterprise1of4Contract.View {
    companion object {
        @JvmStatic
        fun newInstance(model: CompanyCarrierDetailModel?, canChangeType: Int = CHANGE_ALL, authModify: Int = 0): MyQualificationsEnterprise1of4Fragment {
            val fragment = MyQualificationsEnterprise1of4Fragment()
            val bundle = Bundle()
            bundle.putInt("canChangeType", canChangeType)
            bundle.putInt("isAuthModify", authModify)
            if (model != null) {
                bundle.putParcelable("model", model)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Request code matched in onActivityResult for the result of the power-of-attorney photo
         * picker.
         */
        private const val REQUEST_PIC = 233

        /**
         * Both ID-card sides share this code, and onActivityResult tells them apart by the content
         * type the camera activity returns.
         */
        private const val REQUEST_CODE_CAMERA = 102
        private const val REQUEST_CODE_ACCURATE_BASIC = 107
        private const val REQUEST_CODE_BUSINESS_LICENSE = 123

        /**
         * Full edit mode: every upload, field and date toggle is active.
         */
        const val CHANGE_ALL = 0
        /**
         * Only the road transport certificate can be re-uploaded. The license, ID, person-type
         * radios and attorney parts only preview existing images.
         */
        const val CHANGE_ROAD = 1
        /**
         * The business license and road certificate are locked to preview, while the ID, person
         * type and power of attorney stay editable.
         */
        const val CHANGE_PERSON_INFO_AND_POWER_OF_ATTORNEY = 2
    }

    /**
     * Read lazily from the arguments. A missing bundle or key falls back to CHANGE_ALL.
     */
    private val mCanChangeType: Int by lazy { arguments?.getInt("canChangeType", CHANGE_ALL) ?: CHANGE_ALL }
    private val mModel: CompanyCarrierDetailModel? by lazy { arguments?.getParcelable("model") as CompanyCarrierDetailModel? }
    /**
     * Passed unchanged as the last argument of the presenter's net call.
     */
    private val isAuthModify: Int by lazy { arguments?.getInt("isAuthModify", 0) ?: 0 }

    /**
     * Lets the host react when the presenter reports success. See success().
     */
    interface Callback {
        fun success()
    }

    private var mCallback: Callback? = null

    /**
     * Holds the click and permission subscriptions. It is cleared in onDestroyView so that no
     * handler outlives the views it touches.
     */
    private val cd: CompositeDisposable = CompositeDisposable()

    private val TYPE_LEGAL_PERSON = 1//法人
    private val TYPE_CONTACT_PERSON = 2//经办人
    /**
     * Starts as legal person. It is changed only through the two click helpers, which also refresh
     * the UI via changeUi.
     */
    private var mSelectType: Int = TYPE_LEGAL_PERSON

    /**
     * One slot per image kind, filled by refreshPicPath with from codes 1 to 5. A null means
     * nothing has been uploaded for that kind yet.
     */
    private var mUploadCompanyPictureNetImageModel: ImageModel? = null
    private var mUploadRoadNetImageModel: ImageModel? = null
    private var mUploadId1NetImageModel: ImageModel? = null
    private var mUploadId2NetImageModel: ImageModel? = null
    private var mUploadPowerOfAttorneyImageModel: ImageModel? = null

    /**
     * Mirrors the long-term-valid radio. It is kept in sync by refreshCompanyDateSelectStyle, so
     * toggling always flips from the displayed state.
     */
    private var mSelectCompanyDate: Boolean = false//是否勾选 公司营业执照 长期有效
    private var mSelectIdDate: Boolean = false//是否勾选 身份证 长期有效

    /**
     * Becomes true only after the OCR access token succeeds. onDestroy checks it before releasing
     * the native camera helper.
     */
    private var mHasGotToken = false//ocr

    /**
     * Created on the first existAccount call. It is checked with isInitialized before use, because
     * it may never be assigned.
     */
    private lateinit var existAccountAuthPopupWindow: CommonAuthPopupWindow

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    /**
     * Starts the OCR token request first. The presenter must be created before fromInit, because
     * fromInit calls mPresenter.handleDetailData.
     */
    override fun initView(view: View) {
        initAccessTokenLicenseFile()
        mPresenter = MyQualificationsEnterprise1of4Presenter(this)

        if (mCanChangeType == CHANGE_PERSON_INFO_AND_POWER_OF_ATTORNEY) {//CompanyCarrierDetailModel 只有法人、营业执照照片、联系人、委托书 可以修改的情况
            // Replaces the upload prompt with a watermark hint and disables the company fields.
            // This makes the license a read-only display in this mode.
            mUploadBusinessTv.setNewVisibility(View.GONE)
            mUploadBusinessV.setNewVisibility(View.GONE)
            mUploadBusinessLicenseWatermarkTv.setNewVisibility(View.VISIBLE)
            mUploadRoadTv.setNewVisibility(View.GONE)
            mUploadRoadV.setNewVisibility(View.GONE)
            mUploadRoadLicenseWatermarkTv.setNewVisibility(View.VISIBLE)

            mCompanyNameEt.isEnabled = false
            mCompanyNameStrTv.text = "公司名称："
            mCompanyNameXStrTv.setNewVisibility(View.GONE)

            mLegalPersonEt.isEnabled = false
            mLegalPersonStrTv.text = "法人："
            mLegalPersonXStrTv.setNewVisibility(View.GONE)

            mTaxIdEt.isEnabled = false
            mTaxIdStrTv.text = "税号："
            mTaxIdXStrTv.setNewVisibility(View.GONE)

            mCompanyLicenceEt.isEnabled = false
            mCompanyLicenceStrTv.text = "执照有效期："
            mCompanyLicenceXStrTv.setNewVisibility(View.GONE)

            // INVISIBLE rather than GONE hides the long-term toggle but keeps its layout space.
            mCompanyLicenceLl.setNewVisibility(View.INVISIBLE)

            fromInit()
        } else if (mCanChangeType == CHANGE_ROAD) {//CompanyCarrierDetailModel 只有道路运输证 可以修改的情况
            mUploadBusinessTv.setNewVisibility(View.GONE)
            mUploadBusinessV.setNewVisibility(View.GONE)
            mUploadBusinessLicenseWatermarkTv.setNewVisibility(View.VISIBLE)

            mCompanyNameEt.isEnabled = false
            mCompanyNameStrTv.text = "公司名称："
            mCompanyNameXStrTv.setNewVisibility(View.GONE)

            mLegalPersonEt.isEnabled = false
            mLegalPersonStrTv.text = "法人："
            mLegalPersonXStrTv.setNewVisibility(View.GONE)

            mTaxIdEt.isEnabled = false
            mTaxIdStrTv.text = "税号："
            mTaxIdXStrTv.setNewVisibility(View.GONE)

            mCompanyLicenceEt.isEnabled = false
            mCompanyLicenceStrTv.text = "执照有效期："
            mCompanyLicenceXStrTv.setNewVisibility(View.GONE)

            mCompanyLicenceLl.setNewVisibility(View.INVISIBLE)

            mUploadId1Tv.setNewVisibility(View.GONE)
            mUploadId1V.setNewVisibility(View.GONE)
            mUploadId1WatermarkTv.setNewVisibility(View.VISIBLE)

            mUploadId2Tv.setNewVisibility(View.GONE)
            mUploadId2V.setNewVisibility(View.GONE)
            mUploadId2WatermarkTv.setNewVisibility(View.VISIBLE)

            mNameEt.isEnabled = false
            mNameStrTv.text = "　　法人姓名："
            mNameXStrTv.setNewVisibility(View.GONE)

            mIdNumberEt.isEnabled = false
            mIdNumberStrTv.text = "　　身份证号："
            mIdNumberXStrTv.setNewVisibility(View.GONE)

            mIdLicenceEt.isEnabled = false
            mIdLicenceStrTv.text = "　　　有效期："
            mIdLicenceXStrTv.setNewVisibility(View.GONE)

            mIdLicenceLl.setNewVisibility(View.INVISIBLE)

            mUploadPowerOfAttorneyTv.setNewVisibility(View.GONE)
            mUploadPowerOfAttorneyV.setNewVisibility(View.GONE)
            mUploadPowerOfAttorneyWatermarkTv.setNewVisibility(View.VISIBLE)


            // Hides the attorney sample download, since its click handler also ignores taps in
            // this mode.
            mPowerOfAttorneyExampleDownloadTv.setNewVisibility(View.GONE)
            fromInit()
        } else {//全部可以修改的情况
            // Assigning flags replaces every paint flag, so anti-aliasing is switched back on in
            // the next line.
            mPowerOfAttorneyExampleDownloadTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线 + 抗锯齿
            mPowerOfAttorneyExampleDownloadTv.paint.isAntiAlias = true  //下划线 + 抗锯齿

            // In full edit mode the form is prefilled from the model only when auditStatus is "2".
            // Otherwise it starts empty.
            if (mModel!!.auditStatus == "2") {
                fromInit()
            }
        }

        // Runs in every mode, so a non-null model is required for this screen.
        mPhoneNumberTv.text = "手机号：${mModel!!.contactPhone}"

        // Input limits are applied after any prefill in fromInit, so they constrain later typing.
        initEt()
    }

    /**
     * Loads the OCR license from the relative path "release/aip.license" through the application
     * context. On success it marks the token as obtained and starts the native camera helper with
     * the SDK's license. On error it only logs, so mHasGotToken stays false and native camera
     * release is skipped later.
     */
    private fun initAccessTokenLicenseFile() {//从自定义路径加载
        val accessTokenLicenseFile = "release" + File.separator + "aip.license"
        OCR.getInstance(mContext).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken?) {
                mHasGotToken = true
                Logger.d("123===", "OCR成功")
                CameraNativeHelper.init(mContext, OCR.getInstance(mContext).license, MyQualificationsEnterprise1of4FragmentInitAccessTokenLicenseFileOnResultClosure1x1)
            }

            override fun onError(error: OCRError) {
                Logger.d("123===", "OCR失败")
                Logger.d("123===", "自定义文件路径licence方式获取token失败 " + error.message)
            }
        }, accessTokenLicenseFile, QiyaApp.getInstance().applicationContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.mm_f_my_qualifications_enterprise_1_of_4
    }

    /**
     * 保存上传后的图片
     * from 1.营业执照 2.道路运输证 3.身份证正面 4.身份证反面 5.委托书
     */
    override fun refreshPicPath(from: Int, imageModel: ImageModel?) {
        // Maps presenter slots to fields: 1 license, 2 road, 3 ID front, 4 ID back, 5 attorney.
        // Any other code is ignored, and a null model clears the slot.
        when (from) {
            1 -> mUploadCompanyPictureNetImageModel = imageModel
            2 -> mUploadRoadNetImageModel = imageModel
            3 -> mUploadId1NetImageModel = imageModel
            4 -> mUploadId2NetImageModel = imageModel
            5 -> mUploadPowerOfAttorneyImageModel = imageModel
        }
    }

    /**
     * 身份证信息刷新
     * IDCardResult： 结果
     * from 3：身份证正面
     * from 4：身份证反面
     */
    override fun refreshIdStyle(result: IDCardResult?, from: Int) {
        // The hint and ID group are shown whatever the OCR outcome. With a null result, only the
        // photo for the slot given by from is shown, and the name, number and date fields are left
        // as they were.
        mOcrHint2Tv.setNewVisibility(View.VISIBLE)
        mIdG.setNewVisibility(View.VISIBLE)
        if (null == result) {
            if (from == 3) {
                ViewUtils.setVisibility(mUploadId1G, View.VISIBLE)
                ViewUtils.setVisibility(mUploadId1StrG, View.GONE)
                setImageUrl(mUploadId1NetImageModel!!.src, mUploadId1Iv)
            } else {
                ViewUtils.setVisibility(mUploadId2G, View.VISIBLE)
                ViewUtils.setVisibility(mUploadId2StrG, View.GONE)
                setImageUrl(mUploadId2NetImageModel!!.src, mUploadId2Iv)
            }
            return
        }

        // For a real result the side comes from result.idCardSide, not from the from argument.
        // Anything other than "front" is treated as the back.
        if ("front" == result.idCardSide) {//身份证正面
            ViewUtils.setVisibility(mUploadId1G, View.VISIBLE)
            ViewUtils.setVisibility(mUploadId1StrG, View.GONE)
            setImageUrl(mUploadId1NetImageModel!!.src, mUploadId1Iv)
            mNameEt.setText(result.name?.toString() ?: "")
            mIdNumberEt.setText(result.idNumber?.toString() ?: "")
        } else {//身份证背面
            ViewUtils.setVisibility(mUploadId2G, View.VISIBLE)
            ViewUtils.setVisibility(mUploadId2StrG, View.GONE)
            setImageUrl(mUploadId2NetImageModel!!.src, mUploadId2Iv)

            // Only the back side carries the expiry date. The order below matters:
            // refreshIdDateSelectStyle(false) clears and re-enables the field, so the parsed date
            // must be written after it or it would be wiped. For example, a normal expiry string
            // first becomes "" and then is set to the date, while a value that passes
            // verificationDateIsForever leaves the field disabled and showing the long-term text.
            var time = result.expiryDate?.toString() ?: ""
            if (mCanChangeType == CHANGE_ROAD) {
                mIdLicenceEt.setText(time)
            } else {
                if (time.isEmpty()) {
                    refreshIdDateSelectStyle(false)
                } else if (time.verificationDateIsForever()) {//  验证通过，永久
                    refreshIdDateSelectStyle(true)
                } else {
                    refreshIdDateSelectStyle(false)
                    mIdLicenceEt.setText(time)
                }
            }
        }
    }

    /**
     * 营业执照信息刷新
     * 结果
     */
    override fun refreshCompanyLicenseStyle(bean: OCRBusinessLicenseModel?) {
        // The license photo is shown even when OCR returned no data. The fields are filled only
        // when bean is non-null.
        mOcrHint1Tv.setNewVisibility(View.VISIBLE)
        mCompanyEditG.setNewVisibility(View.VISIBLE)
        mUploadBusinessStrG.setNewVisibility(View.GONE)
        mUploadBusinessG.setNewVisibility(View.VISIBLE)
        setImageUrl(mUploadCompanyPictureNetImageModel!!.src, mUploadBusinessIv)

        bean?.let {
            mCompanyNameEt.setText(it.companyName)
            mLegalPersonEt.setText(it.legalPerson)
            mTaxIdEt.setText(it.taxID)
            val time = it.expiryDate?.toString() ?: ""

            // In the locked modes the date toggle is invisible, so the raw date text is written
            // directly. Full edit mode uses the same empty/forever/date logic as the ID back side,
            // with setText again placed after the clearing call.
            if (mCanChangeType != CHANGE_ALL) {
                mCompanyLicenceEt.setText(time)
            } else {
                if (time.isEmpty()) {
                    refreshCompanyDateSelectStyle(false)
                } else if (time.verificationDateIsForever()) {//  验证通过，永久
                    refreshCompanyDateSelectStyle(true)
                } else {
                    refreshCompanyDateSelectStyle(false)
                    mCompanyLicenceEt.setText(time)
                }
            }
        }
    }

    /**
     * 营运证信息刷新
     * 结果
     */
    override fun refreshRoadLicenseStyle() {
        // Relies on refreshPicPath having stored slot 2 first, because the stored model is
        // dereferenced with !!.
        mUploadRoadStrG.setNewVisibility(View.GONE)
        mUploadRoadG.setNewVisibility(View.VISIBLE)

        setImageUrl(mUploadRoadNetImageModel!!.src, mUploadRoadIv)
    }

    /**
     * 委托书图片刷新
     */
    override fun refreshPowerOfAttorney() {
        // Relies on slot 5 having been stored by refreshPicPath before this refresh.
        mUploadPowerOfAttorneyG.setNewVisibility(View.VISIBLE)
        setImageUrl(mUploadPowerOfAttorneyImageModel!!.src, mUploadPowerOfAttorneyIv)

        mUploadPowerOfAttorneyStrG.setNewVisibility(View.GONE)
    }

    /**
     * Exposes the shared composite so that subscriptions made elsewhere are cleared along with
     * this fragment's own.
     */
    override fun getDisposable(): CompositeDisposable {
        return cd
    }

    @SuppressLint("CheckResult")
    override fun initEvent() {
        super.initEvent()

        // Person type cannot change in road-only mode. Elsewhere the helper ignores taps on the
        // option that is already selected.
        mIMLegalPersonSelectLl.setOnClickListener {//法人
            if (mCanChangeType == CHANGE_ROAD) {
                return@setOnClickListener
            }

            clickIMLegalPersonSelectLl()
        }
        mIMContactPersonSelectLl.setOnClickListener {//经办人
            if (mCanChangeType == CHANGE_ROAD) {
                return@setOnClickListener
            }

            clickIMContactPersonSelectLl()
        }
        // In either locked mode a tap only previews an existing license image. In full mode it
        // opens the camera, which writes to business_license.jpg. onActivityResult recomputes that
        // same name, so the two must match.
        cd.add(mUploadBusinessCl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//营业执照
            if (mCanChangeType != CHANGE_ALL) {
                if (null != mUploadCompanyPictureNetImageModel) {
                    showImage(mUploadCompanyPictureNetImageModel!!.src)
                }
                return@subscribe
            }

            // 跳转到拍照界面
            val intent = Intent(mContext, CameraActivity::class.java)
            val file: File = OCRUtils.saveFile("business_license.jpg")
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
            startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE)
        })
        // Road-only mode and full mode both allow retaking this photo. The third mode only
        // previews.
        cd.add(mUploadRoadCl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//道路运输证
            if (mCanChangeType != CHANGE_ALL && mCanChangeType != CHANGE_ROAD) {
                if (null != mUploadRoadNetImageModel) {
                    showImage(mUploadRoadNetImageModel!!.src)
                }
                return@subscribe
            }

            // 跳转到拍照界面
            val intent = Intent(mContext, CameraActivity::class.java)
            val file = OCRUtils.saveFile("road_license.jpg")
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
            startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC)
        })
        // Front ID capture enables the native, manually triggered scan. It shares
        // REQUEST_CODE_CAMERA with the back side, and the content type decides which side is
        // recognised.
        cd.add(mUploadId1Cl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//身份证
            if (mCanChangeType == CHANGE_ROAD) {
                if (null != mUploadId1NetImageModel) {
                    showImage(mUploadId1NetImageModel!!.src)
                }
                return@subscribe
            }

            // 跳转到拍照界面
            val intent = Intent(mContext, CameraActivity::class.java)
            val file = OCRUtils.saveFile("id_1.jpg")
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true)
            intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true)
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        })
        // Back ID capture, writing to id_2.jpg, which recIDCard is later pointed at.
        cd.add(mUploadId2Cl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//身份证
            if (mCanChangeType == CHANGE_ROAD) {
                if (null != mUploadId2NetImageModel) {
                    showImage(mUploadId2NetImageModel!!.src)
                }
                return@subscribe
            }

            // 跳转到拍照界面
            val intent = Intent(mContext, CameraActivity::class.java)
            val file = OCRUtils.saveFile("id_2.jpg")
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true)
            intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true)
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK)
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        })
        // The license date picker opens only in full mode. It closes the keyboard first so the
        // picker is not covered.
        cd.add(mCompanyLicenceEt.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//  公司营业执照 时间选择
            if (mCanChangeType != CHANGE_ALL) {
                return@subscribe
            }

            closeKeyboard()
            showDate(mCompanyLicenceEt)
        })
        // Flips the stored flag and redraws. Choosing long-term writes the fixed long-term text,
        // and clearing it empties the date field.
        cd.add(mCompanyLicenceLl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//  公司营业执照 长期有效
            if (mCanChangeType != CHANGE_ALL) {
                return@subscribe
            }

            closeKeyboard()
            mSelectCompanyDate = !mSelectCompanyDate
            refreshCompanyDateSelectStyle(mSelectCompanyDate)
        })
        // ID date editing is blocked only in road-only mode, unlike the license date, which needs
        // full mode.
        cd.add(mIdLicenceEt.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//  身份证 时间选择
            if (mCanChangeType == CHANGE_ROAD) {
                return@subscribe
            }

            closeKeyboard()
            showDate(mIdLicenceEt)
        })
        cd.add(mIdLicenceLl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//  身份证  长期有效
            if (mCanChangeType == CHANGE_ROAD) {
                return@subscribe
            }

            closeKeyboard()
            mSelectIdDate = !mSelectIdDate
            refreshIdDateSelectStyle(mSelectIdDate)
        })
        // Road-only mode previews the attorney image if one exists. Every other mode opens the
        // single-photo picker.
        cd.add(mUploadPowerOfAttorneyCl.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//  上传委托书
            if (mCanChangeType == CHANGE_ROAD) {
                if (null != mUploadPowerOfAttorneyImageModel) {
                    showImage(mUploadPowerOfAttorneyImageModel!!.src)
                }
            } else {
                selectPictureMethod()
            }
        })
        cd.add(mPowerOfAttorneyExampleDownloadTv.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//下载委托书范例
            if (mCanChangeType == CHANGE_ROAD) {
                return@subscribe
            }

            downloadFile()
        })
        // Sends the current field text, including the fixed long-term text when that radio is on.
        // The boolean argument is true for legal person and false for contact person.
        cd.add(mEnsureBt.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {//  确定按钮
            mPresenter?.let {
                it.net(mModel!!,
                        this.mUploadCompanyPictureNetImageModel,
                        this.mUploadRoadNetImageModel,
                        this.mUploadId1NetImageModel,
                        this.mUploadId2NetImageModel,
                        this.mUploadPowerOfAttorneyImageModel,
                        mCompanyNameEt.text.toString(), mCompanyLicenceEt.text.toString(), mLegalPersonEt.text.toString(), mTaxIdEt.text.toString(),
                        mNameEt.text.toString(), mIdNumberEt.text.toString(), mIdLicenceEt.text.toString(),
                        mSelectType == TYPE_LEGAL_PERSON, isAuthModify)
            }
        })
    }

    /**
     * Non-OK results return before progress is shown. Every OK result shows progress, and the only
     * dismissal in this method is the camera case that arrived without a data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            return
        }
        showProgress()

        when (requestCode) {
            //拍摄身份证
            REQUEST_CODE_CAMERA -> {
                if (data != null) {
                    // The camera activity returns the content type it was launched with, so the
                    // file name chosen here matches the one used when launching.
                    val contentType: String? = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    if (!TextUtils.isEmpty(contentType)) {
                        when {
                            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType -> {
                                val file: File = OCRUtils.saveFile("id_1.jpg")
                                recIDCard("front", file.absolutePath)
                            }
                            CameraActivity.CONTENT_TYPE_ID_CARD_BACK == contentType -> {
                                val file: File = OCRUtils.saveFile("id_2.jpg")
                                recIDCard("back", file.absolutePath)
                            }
                        }
                    }
                } else {
                    dismissProgress()
                }
            }
            //道路许可证扫描
            REQUEST_CODE_ACCURATE_BASIC -> {
                // Runs general accurate text recognition on the road certificate. The raw result
                // string goes to the presenter as slot 2 with the file path.
                val file: File = OCRUtils.saveFile("road_license.jpg")
                //调用通用文字识别服务
                val filePath: String = file.absolutePath
                RecognizeService.recAccurateBasic(mContext, filePath,
                        object : RecognizeService.ServiceListener {
                            override fun onResult(result: String?) {
                                Logger.d("123===", result)

                                mPresenter.uploadPic(filePath, 2, result)
                            }
                        }
                )
            }
            //营业执扫描
            REQUEST_CODE_BUSINESS_LICENSE -> {
                // Business license recognition. Its result string is uploaded as slot 1 together
                // with the captured file.
                val file: File = OCRUtils.saveFile("business_license.jpg")
                //调用营业执照识别服务
                val filePath: String = file.absolutePath
                RecognizeService.recBusinessLicense(mContext, filePath,
                        object : RecognizeService.ServiceListener {
                            override fun onResult(result: String?) {
                                Logger.d("123===", result)

                                mPresenter.uploadPic(filePath, 1, result)
                            }
                        }
                )
            }
            //选择委托书
            REQUEST_PIC -> {
                //委托书刷新
                if (null != data) {
                    // The picker was limited to one photo, so only the first entry is used. It
                    // uploads as slot 5 with a literal "result" text, since no OCR runs on the
                    // attorney.
                    val photos = data.getParcelableArrayListExtra<ImageBean>("SELECTED_PHOTOS")
                    if (null != photos) {
                        val imagePath = photos[0]

                        mPresenter.uploadPic(imagePath.localPath, 5, "result")
                    }
                }
            }
        }
    }

    /**
     * 识别身份证
     */
    private fun recIDCard(idCardSide: String, filePath: String) {
        // 身份证识别设置
        val param = IDCardParams()
        // Builds ID recognition parameters: the captured file, the side as "front" or "back",
        // direction detection on, and image quality 20.
        param.setImageFile(File(filePath))
        // 设置身份证正反面
        param.setIdCardSide(idCardSide)
        // 设置方向检测
        param.setDetectDirection(true)
        // 设置图像压缩质量
        param.setImageQuality(20)
        // 调用身份证识别服务
        OCR.getInstance(mContext).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult) {
                Logger.d("123===", result.toString() ?: "id ocr 没有model")

                // Both success and failure upload the photo under slot 3 for the front or 4 for
                // the back. Failure passes null, the case refreshIdStyle handles by showing only
                // the picture.
                mPresenter.uploadPic(filePath, if ("front" == idCardSide) 3 else 4, result)
            }

            override fun onError(error: OCRError) {
                Logger.d("123===", error.message)

                mPresenter.uploadPic(filePath, if ("front" == idCardSide) 3 else 4, null)
            }
        })
    }

    private fun downloadFile() {
        // requestEachCombined emits a single Permission for both storage permissions. granted is
        // true only if both were granted, and the rationale flag is true if either was denied
        // without "don't ask again". The subscription is added to cd so it is cleared with the
        // view.
        RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission: Permission ->
            if (permission.granted) {//用户同意了权限
                mPresenter?.let { it.downloadFile() }
            } else if (permission.shouldShowRequestPermissionRationale) {//用户拒绝了权限，但是未选择 以后不在申请 的功能
                ToastUtils.showToast("需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。")
            } else {//用户彻底拒绝了权限
                ToastUtils.showToast("需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。")
            }
        }.apply {
            cd.add(this)
        }
    }

    override fun success() {
        // Forwards to the host. It does nothing if setCallback was never called.
        mCallback?.success()
    }

    /**
     *  已经注册了系统账号，请联系客服帮您删除无效账号！
     */
    override fun existAccount() {
        // Dismisses any popup still showing before a new one replaces the reference, so repeated
        // calls do not stack windows. Cancel closes the popup, and confirm dials
        // AppConstants.servicePhone.
        if (this::existAccountAuthPopupWindow.isInitialized) {
            if (existAccountAuthPopupWindow.isShowing) {
                existAccountAuthPopupWindow.dismiss()
            }
        }
        existAccountAuthPopupWindow = CommonAuthPopupWindow.create(
                mContext, 0,
                "实名认证", "您已经注册了系统账号，为了方便您的升级，请联系我们的客服人员帮您删除无效账号！",
                "联系客服", "取消",
                object : CommonAuthPopupWindow.OnSelectListener {
                    override fun onCancel() {
                        existAccountAuthPopupWindow.dismiss()
                    }

                    override fun onConfirm() {
                        CommonUtils.callPhone(mContext, AppConstants.servicePhone)
                    }
                }
        ).setAnchorView(mContext.rootView).apply()
        existAccountAuthPopupWindow.showAtLocation(mContext.rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * 根据 mSelectType 切换 法人 / 联系人 的页面样式
     */
    private fun changeUi() {
        // The attorney upload group is visible only for the contact-person type. In road-only mode
        // the label uses fixed text padded with full-width spaces; otherwise it comes from string
        // resources.
        if (mSelectType == TYPE_LEGAL_PERSON) {
            refreshSelectIv(mIMLegalPersonSelectIv, true)
            refreshSelectIv(mIMContactPersonSelectIv, false)
            mPowerOfAttorneyG.setNewVisibility(View.GONE)

            mNameStrTv.text = if (mCanChangeType == CHANGE_ROAD) "　　法人姓名：" else getString(R.string.mm_2_space_legal_person_name)
        } else if (mSelectType == TYPE_CONTACT_PERSON) {
            refreshSelectIv(mIMContactPersonSelectIv, true)
            refreshSelectIv(mIMLegalPersonSelectIv, false)
            mPowerOfAttorneyG.setNewVisibility(View.VISIBLE)

            mNameStrTv.text = if (mCanChangeType == CHANGE_ROAD) "　联系人姓名：" else getString(R.string.mm_1_space_contact_person)
        }
    }

    /**
     * @see changeUi onClick 法人按钮
     */
    private fun clickIMLegalPersonSelectLl() {
        // Returns early when legal person is already selected, so changeUi runs only on a real
        // change.
        closeKeyboard()

        if (mSelectType == TYPE_LEGAL_PERSON) {
            return//法人
        }

        mSelectType = TYPE_LEGAL_PERSON
        changeUi()
    }

    /**
     * @see changeUi onClick 经办人按钮
     */
    private fun clickIMContactPersonSelectLl() {
        // Same guard for the contact person. fromInit relies on both helpers to apply the model's
        // person type.
        closeKeyboard()

        if (mSelectType == TYPE_CONTACT_PERSON) {
            return//联系人
        }

        mSelectType = TYPE_CONTACT_PERSON
        changeUi()
    }

    private fun closeKeyboard() {
        // Hides the soft keyboard for the five text fields listed here before a picker, toggle or
        // type switch.
        CommonUtils.closeKeyboard(mContext, mCompanyNameEt, mLegalPersonEt, mTaxIdEt, mNameEt, mIdNumberEt)
    }

    /**
     * 刷新 法人 / 联系人 单选图标
     */
    private fun refreshSelectIv(iv: ImageView?, isSelect: Boolean) {
        // A null view is skipped instead of failing.
        if (null == iv) {
            return
        }

        if (isSelect) {
            iv.setImageResource(R.drawable.common_radio_check)
        } else {
            iv.setImageResource(R.drawable.common_radio_normal)
        }
    }

    /**
     * @see refreshDateSelectStyle
     */
    private fun refreshCompanyDateSelectStyle(isSelect: Boolean) {
        // Stores the flag before redrawing, so the click toggle and the OCR result always agree
        // with what is drawn.
        mSelectCompanyDate = isSelect
        refreshDateSelectStyle(
                isSelect,
                mCompanyLicenceEt,
                mCompanyLicenceIv
        )
    }

    private fun refreshIdDateSelectStyle(isSelect: Boolean) {
        // ID counterpart of refreshCompanyDateSelectStyle, keeping mSelectIdDate in step with the
        // ID date UI.
        mSelectIdDate = isSelect
        refreshDateSelectStyle(
                isSelect,
                mIdLicenceEt,
                mIdLicenceIv
        )
    }

    /**
     * @see refreshCompanyDateSelectStyle 公司营业执照 长期有效 全选按钮
     * @see refreshIdDateSelectStyle 身份证 长期有效 全选按钮
     */
    private fun refreshDateSelectStyle(
            isSelect: Boolean,
            et: EditText,
            iv: ImageView) {
        // Selected writes the fixed long-term text and disables typing. Unselected clears the text
        // and re-enables it, so any date shown before is discarded.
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

    /**
     * 有效期日期选择
     */
    private fun showDate(et: EditText) {
        // Opens a picker limited to the range from tomorrow to 31 December of tomorrow's year plus
        // 100. For example, if tomorrow falls in year Y, the end is December 31 of Y+100. Existing
        // text must split on "-" into exactly three numeric parts, and the month is reduced by one
        // because Calendar months start at 0, so 5 becomes 4. A date outside the range is clamped
        // to its nearest end. Non-numeric parts are logged, and the picker opens on its default
        // date.
        val currentStr = et.text.toString()
        val selectedDate = TimePickerBuilder(mContext, MyQualificationsEnterprise1of4FragmentShowDateTimePickerBuilderClosure(et))

        val start: Calendar = Calendar.getInstance()
        start.add(Calendar.DATE, 1)

        val end: Calendar = Calendar.getInstance()
        end.set(start[Calendar.YEAR] + 100, Calendar.DECEMBER, 31)

        if (currentStr.isNotEmpty()) {
            val array = currentStr.split("-").toTypedArray()
            val calendar = Calendar.getInstance()
            if (array.size == 3) {
                val year = array[0]
                val month = array[1]
                val day = array[2]

                try {
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))
                    if (calendar.before(start)) {
                        calendar.time = start.time
                    } else if (calendar.after(end)) {
                        calendar.time = end.time
                    }

                    selectedDate.setDate(calendar)
                } catch (e: NumberFormatException) {
                    Logger.w("123===", "我的货源界面 年月日 转换异常-->>$year - $month - $currentStr")
                }
            }
        }

        val timeSelectStr = selectedDate
                .setRangDate(start, end)
                .setLineSpacingMultiplier(2.4f)
                .build()

        timeSelectStr.show()
    }

    /**
     * 用详情数据初始化页面
     */
    private fun fromInit() {
        // An ifLegal of "1" selects legal person and anything else selects contact person, each
        // through its click helper so the UI updates.
        if (mModel!!.ifLegal == "1") {//是法人
            if (mSelectType == TYPE_CONTACT_PERSON) {
                clickIMLegalPersonSelectLl()
            }
        } else {
            if (mSelectType == TYPE_LEGAL_PERSON) {
                clickIMContactPersonSelectLl()
            }
        }

        // Asks the presenter to load each existing image only when its path is non-empty, using
        // the same slot numbers as uploadPic. Legal person and tax ID are set directly from the
        // model here.
        if (!TextUtils.isEmpty(mModel!!.fileTargetPathTradingCertificateImage)) {
            mPresenter.handleDetailData(mModel!!, 1)
        }
        mLegalPersonEt.setText(if (TextUtils.isEmpty(mModel!!.legalPerson)) "" else mModel!!.legalPerson)
        mTaxIdEt.setText(if (TextUtils.isEmpty(mModel!!.unifiedSocialCreditCode)) "" else mModel!!.unifiedSocialCreditCode)

        if (!TextUtils.isEmpty(mModel!!.fileTargetPathRoadTransportCertificateImage)) {
            mPresenter.handleDetailData(mModel!!, 2)
        }

        if (!TextUtils.isEmpty(mModel!!.fileTargetPathIdentityFaceFile)) {
            mPresenter.handleDetailData(mModel!!, 3)
        }
        if (!TextUtils.isEmpty(mModel!!.fileTargetPathIdentityNationalFile)) {
            mPresenter.handleDetailData(mModel!!, 4)
        }
        if (!TextUtils.isEmpty(mModel!!.fileTargetPathAuthorizationFile)) {
            mPresenter.handleDetailData(mModel!!, 5)
        }
    }

    /**
     * 初始化edittext的输入限制
     * 税号限制20个字符，身份证号限制18个字符
     */
    private fun initEt() {
        // Caps the tax ID at 20 characters and the ID number at 18, with each field's second
        // filter applied after the length limit.
        mTaxIdEt.filters = arrayOf(InputFilter.LengthFilter(20), MyQualificationsEnterprise1of4FragmentInitEtClosure)
        mIdNumberEt.filters = arrayOf(InputFilter.LengthFilter(18), MyQualificationsEnterprise1of4FragmentInitEtClosure2)
    }

    /**
     * Opens a one-photo picker with a camera option and preview once both storage permissions are
     * granted. Refusals show a toast, and the subscription is tracked in cd.
     */
    private fun selectPictureMethod() {
        //获取权限
        RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission: Permission ->
            if (permission.granted) {//用户同意了权限
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(true).start(this)
            } else if (permission.shouldShowRequestPermissionRationale) {//用户拒绝了权限，但是未选择 以后不在申请 的功能
                ToastUtils.showToast("需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。")
            } else {//用户彻底拒绝了权限
                ToastUtils.showToast("需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。")
            }
        }.apply {
            cd.add(this)
        }
    }

    private fun showImage(netImagePath: String) {
        // Wraps the single network path in an ImageBean with an empty local path. The preview
        // starts at index 0 with a watermark layout.
        val mImageList: ArrayList<ImageBean> = arrayListOf()

        val io = ImageBean("")
        io.netPath = netImagePath
        mImageList.add(io)

        PhotoPreview.builder()
                .setPhotos(mImageList)
                .setCurrentItem(0)
                .setWaterMarkLayoutRes(R.layout.minemodule_watermark_hint)
                .start(mContext)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clear rather than dispose keeps the composite usable, so a view created again for this
        // fragment can register new subscriptions.
        if (!cd.isDisposed) {
            cd.clear()
        }
    }

    override fun onDestroy() {
        // Deletes the OCR temp files and releases the OCR instance. The native camera helper is
        // released only if the token was obtained. Exceptions in either release are reported and
        // swallowed, and the flag is reset afterward.
        super.onDestroy()
        OCRUtils.clearAllFile()
        mContext?.apply {
            try {
                OCR.getInstance(this).release()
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
        mHasGotToken = false
    }

    /**
     * 加载圆角图片，路径为空时显示占位图
     */
    private fun setImageUrl(picturePath: String, iv: ImageView) {
        // An empty path loads a "no picture" drawable instead of a URL. The image gets 6dp rounded
        // corners, a loading placeholder, and the error drawable for both failed and null loads.
        Glide.with(mContext).asBitmap().load(
                if (TextUtils.isEmpty(picturePath)) {
                    R.drawable.ic_rectangle_picture_no
                } else {
                    picturePath
                }
        ).apply(RequestOptions.bitmapTransform(RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error)
        ).into(iv)
    }
}
