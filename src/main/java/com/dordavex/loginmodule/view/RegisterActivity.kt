/*
 * Drives one screen that serves three flows chosen by the "type" intent extra: 1 registers an
 * account, and 2 and 3 both go through the presenter's forget-password request. initView and
 * initEt set input filters and text watchers that recolour fields and toggle the password-rule
 * indicators, while initEvent wires the code button, the eye icon and the confirm button. Confirm
 * runs the name, phone-plus-code and password checks in that order and stops at the first failure,
 * which opens a hint dialog that refocuses the bad field. Requesting a code checks the network and
 * the phone number, calls the presenter, then runs a 60-second countdown whose completion calls
 * resetSmsUI.
 */
package com.dordavex.loginmodule.view

import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder
import com.dordavex.basemodule.AppConstants
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.common.WebViewActivity
import com.dordavex.basemodule.dialog.DFIosStyleHint
import com.dordavex.basemodule.dialog.ProtocolDialog
import com.dordavex.basemodule.filters.AllNumberFilter
import com.dordavex.basemodule.filters.PwdFilter
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.NetUtil
import com.dordavex.basemodule.utils.StringUtils
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.utils.kotlin.verificationMsgCode
import com.dordavex.basemodule.utils.kotlin.verificationPhoneNumber
import com.dordavex.basemodule.utils.kotlin.verificationPwd
import com.dordavex.basemodule.widget.myedittext.ShowEndIconEditText
import com.dordavex.loginmodule.R
import com.dordavex.loginmodule.contract.RegisterContract
import com.dordavex.loginmodule.inputFilter.UserNameInputFilter
import com.dordavex.loginmodule.presenter.RegisterPresenter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.loginmodule_activity_register.*
import java.util.concurrent.TimeUnit

@Route(path = "/lm/RegisterActivity")
class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterContract.View {
    /**
     * Read lazily from the intent, defaulting to 1 when the extra is absent, so a missing extra
     * gives the registration flow. Any value other than 1, 2 or 3 gives an empty title, a confirm
     * button that does nothing and an SMS type of -1.
     */
    private val mType by lazy {
        intent.getIntExtra("type",1)
    }
    // 是否显示密码明文
    private var mIsShowPwd = false

    override fun initEvent() {
        super.initEvent()
        //注册模块:获取验证码按钮点击事件监听器
        addDisposable(tv_get_code.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // throttleFirst above lets only the first click in any one-second window
                    // through. The keyboard is closed before the phone is validated and the code
                    // is requested.
                    closeKeyboard()
                    getMsgCode()
                })
        //注册模块：密码眼睛点击事件
        et_register_pwd.setMClick(object : ShowEndIconEditText.OnClickListener {
            override fun click() {
                // Flips the flag and then swaps both the end icon and the transformation method.
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it.
                mIsShowPwd = !mIsShowPwd
                if (mIsShowPwd) {
                    et_register_pwd.setMShowDrawable(resources.getDrawable(R.drawable.icon_eye_open))
                    et_register_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_register_pwd.setMShowDrawable(resources.getDrawable(R.drawable.icon_eye_close))
                    et_register_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })

        // 注册或密码设置
        addDisposable(btn_register_confirm.clicks()
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe {
                    closeKeyboard()
                    // Types 2 and 3 share forgetPwd and differ only in title. No branch matches
                    // other values, so the click is ignored.
                    when(mType) {
                        1 -> registerAccount()
                        2,3 -> forgetPwd()
                    }
                })
    }

    override fun configToolbar(rToolbar: CustomToolbar) {
        // Title follows mType, with an empty title for unknown values.
        val title = when(mType) {
            1 -> "注册车主"
            2 -> "忘记密码"
            3 -> "修改密码"
            else -> ""
        }
        rToolbar.setTitle(title)
                .setTitleColor(Color.parseColor("#030303"))
                .setBackground(R.color.title_white)
                .setLeftIcon(R.drawable.ic_left_arrow_black)
                .setRightIcon(R.drawable.common_icon_custom_service_black)
                .setOnRightIconClickListener(View.OnClickListener {//右按钮点击
                    // The right icon dials the customer-service number from AppConstants.
                    CommonUtils.callPhone(this@RegisterActivity, AppConstants.servicePhone)
                })
    }

    override fun initData() {
        super.initData()
        // The presenter is created here. register and forgetPwd call it with ?. and skip the call
        // while it is null, but getMsgCode uses !! and needs it set.
        mPresenter = RegisterPresenter(this)
    }
    override fun getContentView(): Int = R.layout.loginmodule_activity_register

    // 注册模块
    override fun initView() {
        //根据不同页面初始化不同控件
        val titleConfirm = if (mType == 1) "确认注册" else "确认修改"
        // Only type 1 reads "确认注册"; types 2 and 3 read "确认修改".
        btn_register_confirm.text = titleConfirm
        initEt()//初始化控件
        // Outside registration the name group and protocol text are hidden. nameVerity then
        // returns true without reading the name field, and initEt gives that field no filters.
        if (mType != 1) {
            // 注册 忘记密码 修改密码 显示的类容不一样
            mNameG.setNewVisibility(View.GONE)
            tv_protocol.setNewVisibility(View.GONE)
        } else {
            // 添加用户协议和隐私政策
            initLink()
            ProtocolDialog(this@RegisterActivity)
        }
    }

    override fun setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
    }

    // 重置短信状态
    override fun resetSmsUI() {
        // Re-enables the code button and restores its label. The countdown's onComplete calls this
        // after the last tick.
        tv_get_code.isClickable = true
        tv_get_code.text = "获取验证码"
    }

    /**
     * 关闭键盘
     */
    private fun closeKeyboard() {
        // Hides the soft keyboard for all four input fields, whichever one has focus.
        CommonUtils.closeKeyboard(this@RegisterActivity, et_register_name, et_register_phone_num, et_login_code, et_register_pwd)
    }

    private fun initEt() {
        val isNameType = mType == 1
        // 设置输入一些限制
        if (isNameType){
            // Caps the name at 20 characters and adds the name character filter, only in
            // registration.
            et_register_name.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20), UserNameInputFilter())
        }
        // Length caps are 11 for the phone, 16 for the password and 6 for the code. The phone and
        // code also take digits only through AllNumberFilter.
        et_register_phone_num.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11), AllNumberFilter())
        et_register_pwd.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16), PwdFilter())
        et_login_code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6), AllNumberFilter())

        //姓名：校验限制字数
        var nameChanges : Observable<Boolean>? = null
        if (isNameType) {
             nameChanges = et_register_name.textChanges().map { it.toString() }.map { it.length <= 20 }
        }
        //手机号：校验限制字数
        val phoneChanges = et_register_phone_num.textChanges().map { it.toString() }.map { it.length <= 11 }
        //验证码：校验限制字数
        val codeChanges = et_login_code.textChanges().map { it.toString() }.map { it.length <= 6 }
        //密码：限制字数、内容格式要求
        val pwdChanges = et_register_pwd.textChanges().map { it.toString() }
        // An empty password maps to true, so an empty field stays black instead of turning red. ""
        // gives true and black, while a non-empty string that fails verificationPwd gives false
        // and red.
        val pwdChangesCon = pwdChanges.map { it.isEmpty() || it.verificationPwd() }

        //监听器
        addDisposable(phoneChanges
                .map { aBoolean -> if (aBoolean) Color.BLACK else getmColor(R.color.text_red) }
                .subscribe { integer -> et_register_phone_num.setTextColor(integer) })

        // Each watcher maps its Boolean to black or the red text colour and applies it to its own
        // field. textChanges emits the current text on subscribe, so colours are set at once.
        addDisposable(codeChanges
                .map { aBoolean -> if (aBoolean) Color.BLACK else getmColor(R.color.text_red) }
                .subscribe { integer -> et_login_code.setTextColor(integer) })

        addDisposable(pwdChangesCon
                .map { aBoolean -> if (aBoolean) Color.BLACK else getmColor(R.color.text_red) }
                .subscribe { integer -> et_register_pwd.setTextColor(integer) })

        // The length indicator is selected for 1 to 16 characters. For example "" is not selected
        // and "abc" is.
        addDisposable(pwdChanges.map { it.isNotEmpty() && it.length <= 16 }
                .subscribe { aBoolean -> mPwdVerificationLengthIv.isSelected = aBoolean })

        // The content indicator follows verificationPwd alone. Each subscription to pwdChanges
        // attaches its own text watcher.
        addDisposable(pwdChanges.map { it.verificationPwd() }
                .subscribe { aBoolean -> mPwdVerificationContentIv.isSelected = aBoolean })
    }

    /**
     * 添加超链接
     */
    private fun initLink() {
        // Both links share styling. Each opens WebViewActivity on a bundled asset page and passes
        // an "Action" extra: 0 for the user agreement and 3 for the privacy policy.
        val httpLink = Link("《用户协议》").setTextColor(Color.parseColor("#FF7CA7F3"))
                .setTextColorOfHighlightedLink(Color.parseColor("#FF7CA7F3"))
                .setHighlightAlpha(.4f)
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener {
                    // 打开h5页面
                    val intent1 = Intent(mContext, WebViewActivity::class.java)
                    intent1.putExtra("Action", 0)
                    intent1.putExtra("webUrl", "file:///android_asset/registerAgreement.html")
                    mContext.startActivity(intent1)
                    }

        val httpLink2 = Link("《隐私政策》").setTextColor(Color.parseColor("#FF7CA7F3"))
                .setTextColorOfHighlightedLink(Color.parseColor("#FF7CA7F3"))
                .setHighlightAlpha(.4f)
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener {
                    // 打开h5页面
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("Action", 3)
                    intent.putExtra("webUrl", "file:///android_asset/logisticsPrivacy.html")
                    mContext.startActivity(intent)}

        // LinkBuilder matches each link's text inside tv_protocol's existing text and makes those
        // spans clickable.
        val links: MutableList<Link> = ArrayList()
        links.add(httpLink)
        links.add(httpLink2)
        LinkBuilder.on(tv_protocol)
                .addLinks(links)
                .build()
    }


    /**
     * 忘记密码
     */
    private fun forgetPwd() {
        // && stops at the first failing check, so at most one hint dialog opens per click. The
        // presenter receives phone, code and password in that order, and the name is not sent.
        if (nameVerity()
                && phoneNumCodeInputCodeVerity()
                && confirmPwdInputVerify()) {
           mPresenter?.forgetPwd(et_register_phone_num.text.toString()
                   ,et_login_code.text.toString(),et_register_pwd.text.toString())
        }
    }

    /**
     * 注册车主
     */
    private fun registerAccount() {
        if (nameVerity()
                && phoneNumCodeInputCodeVerity()
                && confirmPwdInputVerify()) { //注册业务请求
            // Argument order here is name, phone, password, code, which differs from forgetPwd's
            // phone, code, password.
            mPresenter?.register(et_register_name.text.toString(),et_register_phone_num.text.toString(),et_register_pwd.text.toString(),
            et_login_code.text.toString())
        }
    }

    /**
     * 姓名校验
     */
    private fun nameVerity(): Boolean {
        // Only registration has a visible name field, so other types pass this check.
        if (mType != 1) {
            return true //验证通过
        }
        val name = et_register_name.text.toString()
        if (name.isEmpty()) {
            showDFIosStyleHint("姓名不能为空", et_register_name)
            return false
        } else if (!StringUtils.checkName(name)) {
            showDFIosStyleHint("请输入正确姓名格式", et_register_name)
            return false
        }
        return true //验证通过
    }

    /**
     * 注册页面：手机号验证码发送校验
     */
    private fun phoneNumCodeInputCodeVerity(): Boolean {
        //手机校验
        if (!phoneNumRetrieveInputVerity()) {
            // The phone is checked first, so a code error is shown only once the phone number is
            // valid.
            return false //校验不通过
        }

        val strVerificationCode = et_login_code.text.toString()
        //验证码校验
        if (strVerificationCode.isEmpty()) {
            showDFIosStyleHint(getString(R.string.code_empty), et_login_code)
            return false
        } else if (!strVerificationCode.verificationMsgCode()) {
            showDFIosStyleHint(getString(R.string.toast_input_code_str), et_login_code)
            return false
        }
        return true //验证通过
    }

    /**
     * 手机号码校验
     */
    private fun phoneNumRetrieveInputVerity(): Boolean {
        // Fails with a hint dialog when the phone is empty or fails verificationPhoneNumber.
        // getMsgCode also uses this before sending.
        val strPhoneNum = et_register_phone_num.text.toString()
        //手机号校验
        if (strPhoneNum.isEmpty()) {
            showDFIosStyleHint(getString(R.string.toast_input_phonenum_empty_str), et_register_phone_num)
            return false
        } else if (!strPhoneNum.verificationPhoneNumber()) {
            showDFIosStyleHint(getString(R.string.input_correct_phonenum), et_register_phone_num)
            return false
        }
        return true //验证通过
    }


    /**
     * 确认密码输入校验
     */
    private fun confirmPwdInputVerify(): Boolean {
        // An empty password fails first with its own message. Otherwise verificationPwd decides,
        // which is the same rule the content indicator shows.
        val pwd = et_register_pwd.text.toString()
        //密码校验
        if (pwd.isEmpty()) {
            showDFIosStyleHint(getString(R.string.toast_input_pwd_empty_str), et_register_pwd)
            return false
        } else if (!pwd.verificationPwd()) {
            showDFIosStyleHint("密码格式不正确", et_register_pwd)
            return false
        }
        return true
    }


    /**
     * Shows a dialog with a "重新输入" button. Its left click puts focus back on the failing field and
     * the cursor at the end of its text. showNow adds the dialog synchronously under the tag
     * "DFIosStyleHint".
     */
    private fun showDFIosStyleHint(str: String, et: EditText) {
        DFIosStyleHint.newInstance(str,"重新输入", object : DFIosStyleHint.Callback { override fun leftClick() {
                    // 让输入框重新获取焦点
                    et.requestFocus()
                    et.setSelection(et.text.length)
                } })
                .showNow(supportFragmentManager, "DFIosStyleHint")
    }

    // 短信
    private fun getMsgCode() {
        // Without a network a message is shown and neither validation nor the countdown runs.
        if (!NetUtil.isNetworkAvailable(mContext)) { //无网络
            showMessage(getString(R.string.error_net))
            return
        }
        if (!phoneNumRetrieveInputVerity()) { //手机检验
            return
        }
        // The SMS type sent is 7 for registration and 4 for types 2 and 3, with -1 otherwise. The
        // second argument is always "2".
        val type = when(mType) {
            1 -> 7
            2,3 -> 4
            else -> -1
        }
        // 发送短信
        mPresenter!!.getCode(et_register_phone_num.text.toString(),
                "2",type.toString())
        //倒计时
        val countdownSeconds = 60
        // interval starts at 0 and take(61) keeps ticks 0 through 60, which map to 60 down to 0.
        // The label therefore runs from "（60s）再次发送" to "（0s）再次发送" over 60 seconds. doOnSubscribe
        // disables the button for that time.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take((countdownSeconds + 1).toLong())
                .map { aLong -> countdownSeconds - aLong }
                .doOnSubscribe { tv_get_code.isClickable = false }
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is registered with addDisposable, as with the other
                        // streams on this screen.
                        addDisposable(d)
                    }

                    override fun onNext(aLong: Long) {
                        Logger.d("onNext$aLong")
                        // Each tick logs and rewrites the label with the remaining seconds.
                        tv_get_code.text = "（" + aLong + "s）再次发送"
                    }

                    override fun onError(e: Throwable) {
                        // An error is only printed. onComplete does not run in that case, so
                        // resetSmsUI is not called from here.
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        // After the 0s tick the button becomes clickable again with its original
                        // text.
                        resetSmsUI()
                    }
                })

    }
}
