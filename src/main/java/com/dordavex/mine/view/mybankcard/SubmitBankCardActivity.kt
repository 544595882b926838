/*
 * A bank-card binding screen that fills the bank name, card number and holder fields, then passes
 * them to SubmitBankCardPresenter.ensure when the confirm button is pressed. The bank name has
 * three sources: a DFSearch picker reported back over RxBus, a debounced lookup from the typed
 * card number, and Baidu OCR on a camera photo. initView must run first: it requests the OCR
 * token, creates the presenter, and wires up the inputs and the bus. initData then calls
 * getDetail, and the presenter answers through setId and setName. mHasGotToken is set only after a
 * successful token request, and onDestroy reads it to decide whether to release the camera helper.
 */
package com.dordavex.mine.view.mybankcard

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.BankCardParams
import com.baidu.ocr.sdk.model.BankCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.camera.CameraNativeHelper
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.dordavex.basemodule.AppConstants
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.SearchResultMsg
import com.dordavex.basemodule.model.GetDictionaryCodeListModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.OCRUtils
import com.dordavex.basemodule.utils.kotlin.getBankAbbreviationStr
import com.dordavex.basemodule.utils.kotlin.preventDoubleClick
import com.dordavex.basemodule.view.search.DFSearch
import com.dordavex.mine.R
import com.dordavex.mine.contract.mybankcard.SubmitBankCardContract
import com.dordavex.mine.presenter.mybankcard.SubmitBankCardPresenter
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mm_a_submint_bank_card.*

import java.io.File
import java.util.concurrent.TimeUnit

class SubmitBankCardActivity : BaseActivity<SubmitBankCardPresenter>(), SubmitBankCardContract.View {

    /**
     * Matched in onActivityResult to tell the OCR camera result apart from other results.
     */
    private val REQUEST_CODE_BANKCARD = 111
    /**
     * Set only in the token success callback and cleared in onDestroy, so
     * CameraNativeHelper.release runs only after init was attempted.
     */
    private var mHasGotToken = false //百度sdk，token
    /**
     * Holds the last bank picked in DFSearch; it is stored here but the ensure call reads the
     * label text instead.
     */
    private var mSelectBankModel: GetDictionaryCodeListModel? = null

    private fun closeKeyboard() {
        CommonUtils.closeKeyboard(this, open_bank_account_et, bank_card_number_et)
    }

    private fun gotoDFSearch() {
        // showNow adds the dialog at once, so a second tap cannot stack another one before a
        // commit is pending.
        DFSearch.newInstance(true, SearchTypeEnum.BIND_BANK_CARD).showNow(supportFragmentManager, "DFSearch")
    }

    private fun initAccessTokenLicenseFile() {
        // A relative path resolved by the OCR SDK against the given application context.
        val licenseFile = "release" + File.separator + "aip.license"//不用修改，aip.license放在release目录下
        OCR.getInstance(mContext).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken?) {
                mHasGotToken = true
                Logger.d("123===", "OCR成功")
                // The camera's native quality control needs the license returned by the OCR
                // instance, so it can only be initialised after the token succeeds.
                CameraNativeHelper.init(mContext, OCR.getInstance(mContext).license, object : CameraNativeHelper.CameraNativeInitCallback {
                    override fun onError(errorCode: Int, e: Throwable) {
                        // Codes 10, 11 and 12 get fixed texts; any other code is logged as its
                        // number.
                        var msg = when (errorCode) {
                            10 -> "加载so失败，请确保apk中存在ui部分的so"
                            11 -> "授权本地质量控制token获取失败"
                            12 -> "本地质量控制"
                            else -> errorCode.toString()
                        }
                        Logger.d("123===", "本地质量控制初始化错误，错误原因： $msg")
                    }
                })
            }

            override fun onError(error: OCRError) {
                Logger.d("123===", "OCR失败")
                Logger.d("123===", "自定义文件路径licence方式获取token失败 ${error.message}")
            }
        }, licenseFile, QiyaApp.getInstance().applicationContext)
    }

    private fun initBus() {
        // The subscription is registered with addDisposable, so it lives only as long as the
        // activity's disposables.
        addDisposable(RxBus.getInstanceBus()
                .doSubscribe(SearchResultMsg::class.java, Consumer { searchResultMsg ->
                    if (searchResultMsg.searchTypeEnum === SearchTypeEnum.BIND_BANK_CARD) {
                        mSelectBankModel = searchResultMsg.value as GetDictionaryCodeListModel

                        mSelectBankModel?.let {
                            bank_account_tv.text = it.name
                        }
                    }
                }, Consumer<Throwable> { t -> Logger.e("123===", "提交银行卡：" + t.message) })
        )
    }

    private fun initEt() {
        //输入框，限制50个汉字/50个字符，只用限制一种就行了！
        open_bank_account_et.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(50),
                InputFilter { source, _, _, _, _, _ ->
                    if (Regex("[\\u4e00-\\u9fa5]+").matches(source.toString())) {
                        // Returning null keeps the typed text only when every character is in the
                        // CJK range; anything else becomes "", so typing "a" or pasting "中a"
                        // inserts nothing, while "中文" is kept. Together with the 50-length filter,
                        // this limits the field to 50 Chinese characters.
                        null
                    } else ""
                })

        //根据银行卡号，获取银行名称
        addDisposable(bank_card_number_et.afterTextChangeEvents()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .map { it.editable.toString() }
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .map { bank_card_number_et.text.toString().getBankAbbreviationStr() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bankCardMatchRegJsonBean ->
                    if (bankCardMatchRegJsonBean.bankName.isNotEmpty()) {
                        // An empty bankName leaves the current label unchanged, so a number with
                        // no match does not wipe a bank chosen earlier.
                        bank_account_tv.text = bankCardMatchRegJsonBean.bankName
                    }
                })
    }

    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.run {
            title = "绑定银行卡"
            elevation = 0f
            setRightIconVisible(true)
            setRightIcon(R.drawable.common_icon_custom_service_white)
            // Tapping the right toolbar icon dials AppConstants.servicePhone.
            setOnRightIconClickListener(View.OnClickListener { CommonUtils.callPhone(this@SubmitBankCardActivity, AppConstants.servicePhone) })
        }
    }

    override fun getContentView(): Int {
        return R.layout.mm_a_submint_bank_card
    }

    override fun initData() {
        super.initData()
        // Asks the presenter for the holder details, which come back through setId and setName.
        mPresenter.getDetail()
    }

    override fun initEvent() {
        super.initEvent()
        //银行卡ocr
        addDisposable(bank_ocr_iv.preventDoubleClick().subscribe {
            // Hides the keyboard for both text fields before the camera screen covers them.
            closeKeyboard()
            val intent = Intent(this@SubmitBankCardActivity, CameraActivity::class.java).apply {
                // The same file name is resolved again in onActivityResult to read the photo the
                // camera saved.
                val file = OCRUtils.saveFile("bank_card.jpg")
                putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        file.absolutePath)
                putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_BANK_CARD)
            }
            // The result returns to onActivityResult with REQUEST_CODE_BANKCARD.
            startActivityForResult(intent, REQUEST_CODE_BANKCARD)
        })
        addDisposable(bank_account_tv.preventDoubleClick().subscribe {
            closeKeyboard()
            gotoDFSearch()
        })
        // Sends the current label and field texts as plain strings; checking them is left to the
        // presenter.
        addDisposable(ensure_tv.preventDoubleClick().subscribe {
            this@SubmitBankCardActivity.mPresenter?.ensure(
                    bank_account_tv.text.toString(),
                    open_bank_account_et.text.toString(),
                    bank_card_number_et.text.toString())
        })
    }

    override fun initView() {
        // Starts the asynchronous token request early, before the user can reach the OCR button.
        initAccessTokenLicenseFile()

        // The presenter is created here, before initData calls getDetail on it.
        mPresenter = SubmitBankCardPresenter(this)

        initEt()
        initBus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera result returns early and leaves the fields as they are.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_CODE_BANKCARD) {
            // Reopens the file the camera wrote under the shared name "bank_card.jpg".
            val outputFile = OCRUtils.saveFile("bank_card.jpg")
            val filePath = outputFile.absolutePath

            val param = BankCardParams()
            param.setImageFile(File(filePath))
            OCR.getInstance(this@SubmitBankCardActivity).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult) {
                    val message = String.format("卡号：%s\n类型：%s\n发卡行：%s",
                            result.getBankCardNumber(), result.getBankCardType().name, result.getBankName())

                    Logger.d("123===", message)
                    // Each field is overwritten only when OCR returned a non-empty value, so a
                    // partial result keeps whatever the user already entered.
                    if (!result.bankName.isNullOrEmpty()) {
                        bank_account_tv.text = result.bankName
                    }
                    if (!result.bankCardNumber.isNullOrEmpty()) {
                        // setText fires afterTextChangeEvents, so the debounced lookup may then
                        // replace the bank name taken from OCR.
                        bank_card_number_et.setText(result.bankCardNumber)
                    }
                }

                override fun onError(error: OCRError) {
                    Logger.e("123===", error.message)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes the captured images before the SDKs are released.
        OCRUtils.clearAllFile()
        try {
            OCR.getInstance(mContext).release()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
        try {
            // Each release is in its own try block, so a failure in the first one is reported to
            // Bugly and does not skip the second.
            if (mHasGotToken)
                CameraNativeHelper.release()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
        mHasGotToken = false
    }

    override fun setId(encryptId: String) {
        id_tv.text = encryptId
    }

    override fun setName(contactName: String) {
        name_tv.text = contactName
    }

    companion object {
        /**
         * Starts the screen with request code 10000, which the caller must use to match the
         * result.
         */
        fun startActivityForResult(activity: AppCompatActivity) {
            val intent = Intent(activity, SubmitBankCardActivity::class.java)
            activity.startActivityForResult(intent, 10000)
        }
    }
}
