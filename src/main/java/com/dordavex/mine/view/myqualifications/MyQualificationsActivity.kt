/*
 * Runs a qualification-certification flow in a single container view (R.id.mFl), replacing one
 * fragment with another for the detail, selection, personal, enterprise step, upload, result and
 * change-admin screens. The presenter loads the detail model through net(). That happens on start,
 * on a new intent, on a bus event and after an upload succeeds. The View methods it calls then
 * choose the screen. Most screen methods check isFinishing, set the toolbar title and right-side
 * controls, replace the fragment, and wire a callback that routes to the next screen. The shared
 * isGotoMain flag decides whether Back goes home or first asks the user to confirm leaving.
 */
package com.dordavex.mine.view.myqualifications

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity

import com.dordavex.basemodule.AppConstants
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.constants.MainIndexEnum
import com.dordavex.basemodule.constants.MyQualificationsResultEnum
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow
import com.dordavex.basemodule.dialog.DFIosStyleHint
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.MainIndexChangeEnum
import com.dordavex.basemodule.event.msg.MainIndexChangeMsg
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import com.dordavex.basemodule.router.ReflectUtils
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsContract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsPresenter

import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

class MyQualificationsActivity : BaseActivity<MyQualificationsPresenter>(), MyQualificationsContract.View {
    companion object {
        @JvmStatic
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, MyQualificationsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first use in showIsCancelDialog and reused after that, so code must check
     * isInitialized before touching it.
     */
    private lateinit var commonAuthPopupWindow: CommonAuthPopupWindow

    /**
     * True while a detail, result or change-admin screen is shown, so Back goes straight home. It
     * is set to false when the detail screen moves into an editable step, so Back then asks for
     * confirmation.
     */
    private var isGotoMain = false
    private lateinit var rToolbar: CustomToolbar

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the data so the screen matches the latest state whenever the activity receives a
        // new intent.
        mPresenter?.net()
    }

    override fun getContentView() = R.layout.mm_a_my_qualifications

    override fun configToolbar(rToolbar: CustomToolbar) {
        // Kept because every screen method changes the title and right-side controls later, so
        // those methods rely on configToolbar having run first.
        this.rToolbar = rToolbar.apply {
            setLeftIconVisible(true)
                    .setRightIcon(R.drawable.common_icon_custom_service_white)
                    .setTitle("我的资质")
                    .setRightText("更改管理员")
            setOnLeftClickListener {
                onBackPressed()
            }
            setOnRightIconClickListener {
                // The right icon dials the service phone number.
                call()
            }
            setOnRightTextClickListener {
                // The right text is only visible in mode 1 (see changeRightShow) and asks the
                // presenter to check for an existing admin change.
                mPresenter?.netSearchCarrierHasChangedAccount()
            }
        }
        // Starts in mode 0, with the service icon shown and the change-admin text hidden.
        changeRightShow(0)
    }

    @SuppressLint("CheckResult")
    private fun call() {
        val disposable = CommonUtils.callPhone(this, AppConstants.servicePhone)
        // The returned Disposable is registered with the activity's other subscriptions instead of
        // being dropped.
        addDisposable(disposable)
    }

    /**
     * Mode 1 shows only the change-admin text, mode 2 hides both controls, and any other value,
     * such as 0, shows only the service icon.
     */
    private fun changeRightShow(type: Int) {
        when (type) {
            1 -> {
                rToolbar.setRightIconVisible(false)
                        .setRightTextVisible(true)
            }
            2 -> {
                rToolbar.setRightIconVisible(false)
                        .setRightTextVisible(false)
            }
            else -> {
                rToolbar.setRightIconVisible(true)
                        .setRightTextVisible(false)
            }
        }
    }

    //个人上传资质
    private fun gotoPersonal(isNeedInit: Boolean) {
        // Skips the transaction when the activity is closing. commitAllowingStateLoss below does
        // not throw if state was already saved, so late async callbacks can still switch screens.
        if (isFinishing) {
            return
        }
        rToolbar.title = "个人资质认证"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // isNeedInit is false only when the selection came from step "1/4" (see gotoSelect).
        val personalEditFragment = MyQualificationsPersonalEditFragment.newInstance(mPresenter.getDetailModel(), isNeedInit)
        beginTransaction.replace(R.id.mFl, personalEditFragment).commitAllowingStateLoss()
    }

    //企业资质认证
    private fun goto1of4Enterprise(canChangeType: Int, roleType: Int) {
        if (isFinishing) {
            return
        }
        rToolbar.title = "企业资质认证"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val enterprise1of4Fragment = MyQualificationsEnterprise1of4Fragment
                .newInstance(mPresenter.getDetailModel(), canChangeType, roleType)
        beginTransaction.replace(R.id.mFl, enterprise1of4Fragment).commitAllowingStateLoss()
        // A commit is only scheduled, so setting the callback after it still happens before the
        // fragment can report success.
        enterprise1of4Fragment.setCallback(object : MyQualificationsEnterprise1of4Fragment.Callback {
            override fun success() {
                // The user role is always updated. The CAR_OWNER tab change is posted only when
                // roleType is 0, which means the screen was entered from the selection screen.
                QiyaApp.getInstance().userManager.updateUserRole(("1"))
                if (roleType == 0) {
                    RxBus.getInstanceBus().post(MainIndexChangeMsg(MainIndexChangeEnum.CAR_OWNER))
                }
                gotoSuccessF(MyQualificationsResultEnum.step1)
            }
        })
    }

    private fun goto2of4Enterprise(b: PublicAccountAuthDetailModel?) {
        if (isFinishing) {
            return
        }
        rToolbar.title = "企业资质认证"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // b is null when entered from the detail step "2/4", or the model handed back by the 3of4
        // screen.
        val enterprise2of4Fragment = MyQualificationsEnterprise2of4Fragment.newInstance(mPresenter.getDetailModel(), b)
        beginTransaction.replace(R.id.mFl, enterprise2of4Fragment).commitAllowingStateLoss()
        enterprise2of4Fragment.setCallback(object : MyQualificationsEnterprise2of4Fragment.Callback {
            override fun goto2of3Step() {
                // The same b is forwarded so that 2of3 can return to 2of4 with it through
                // goto2of4Step.
                goto2of3Enterprise(b)
            }

            override fun success() {
                gotoSuccessF(MyQualificationsResultEnum.step2)
            }
        })
    }

    private fun goto2of3Enterprise(b: PublicAccountAuthDetailModel?) {
        if (isFinishing) {
            return
        }
        rToolbar.title = "企业资质认证"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val enterprise2of3Fragment = MyQualificationsEnterprise2of3Fragment.newInstance(mPresenter.getDetailModel())
        beginTransaction.replace(R.id.mFl, enterprise2of3Fragment).commitAllowingStateLoss()
        enterprise2of3Fragment.setCallback(object : MyQualificationsEnterprise2of3Fragment.Callback {
            override fun goto1of4Step() {
                // With roleType 1, the 1of4 success path skips the CAR_OWNER tab change.
                goto1of4Enterprise(2, 1)
            }

            override fun success() {
                gotoSuccessF(MyQualificationsResultEnum.step3)
            }

            override fun goto2of4Step() {
                goto2of4Enterprise(b)
            }

        })
    }

    private fun goto3of4Enterprise() {
        if (isFinishing) {
            return
        }
        rToolbar.title = "企业资质认证"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val enterprise3of4Fragment = MyQualificationsEnterprise3of4Fragment.newInstance(mPresenter.getDetailModel())
        beginTransaction.replace(R.id.mFl, enterprise3of4Fragment).commitAllowingStateLoss()
        enterprise3of4Fragment.setCallback(object : MyQualificationsEnterprise3of4Fragment.Callback {
            override fun goto2of4Step(t: PublicAccountAuthDetailModel) {
                goto2of4Enterprise(t)
            }

            override fun success() {
                gotoSuccessF(MyQualificationsResultEnum.step4)
            }
        })
    }

    //选择对应资质上传
    private fun gotoSelect(currentStep: String) {
        if (isFinishing) {
            return
        }
        rToolbar.title = "我的资质"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val myQualificationsSelectFragment = MyQualificationsSelectFragment.newInstance(mPresenter.getDetailModel())
        beginTransaction.replace(R.id.mFl, myQualificationsSelectFragment).commitAllowingStateLoss()
        myQualificationsSelectFragment.setCallback(object : MyQualificationsSelectFragment.Callback {
            override fun nextFragment(nextType: Int) {
                // For nextType 2 (enterprise), canChange becomes 1 only for
                // "changeEnterpriseRoad". For example, "changeEnterprise", "changePerson" and
                // "1/4" all give 0.
                if (nextType == 2) {
                    var canChange = 0
                    when (currentStep) {
                        "changeEnterpriseRoad" -> {
                            canChange = 1
                        }
                        "changeEnterprise" -> {
                            canChange = 0
                        }
                    }
                    goto1of4Enterprise(canChange, 0)
                } else {
                    // Any other nextType opens the personal edit screen, and only "1/4" keeps
                    // isNeedInit false.
                    when (currentStep) {
                        "1/4" -> {
                            gotoPersonal(false)
                        }
                        else -> {
                            gotoPersonal(true)
                        }
                    }
                }
            }
        })
    }

    //上传货运资质
    private fun gotoUploadRoadTransportFile() {
        if (isFinishing) {
            return
        }
        rToolbar.title = "上传资质"
        changeRightShow(0)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val uploadRoadTransportFileFragment = MyQualificationsUploadRoadTransportFileFragment.newInstance()
        beginTransaction.replace(R.id.mFl, uploadRoadTransportFileFragment).commitAllowingStateLoss()
        uploadRoadTransportFileFragment.setCallback(object : MyQualificationsUploadRoadTransportFileFragment.Callback {
            override fun success() {
                // Success does not move to a screen directly. It reloads, and the presenter's
                // response picks the next screen.
                mPresenter?.net()
            }
        })
    }

    //上传成功返回页面
    private fun gotoSuccessF(resultEnum: MyQualificationsResultEnum) {
        if (isFinishing) {
            return
        }
        changeRightShow(0)
        // A result screen is a finished state, so Back from here goes home without asking.
        isGotoMain = true
        val beginTransaction = supportFragmentManager.beginTransaction()
        val myQualificationsResultFragment = MyQualificationsResultFragment.newInstance(resultEnum,
                mPresenter!!.getDetailModel()!!.contactPhone)
        beginTransaction.replace(R.id.mFl, myQualificationsResultFragment).commitAllowingStateLoss()
    }

    override fun initView() {
        // The bus is subscribed before the presenter exists. The consumer uses mPresenter?., so an
        // event arriving before the assignment is ignored.
        initBus()
        // The presenter is created here, and net() starts the first load.
        mPresenter = MyQualificationsPresenter(this).apply { net() }
    }

    private fun initBus() {
        // Each event posted for this class key triggers a reload of the detail data.
        val disposable = RxBus.getInstanceBus().doSubscribe(MyQualificationsActivity::class.java,
                Consumer { mPresenter?.net() },
                MyQualificationsActivityInitBusClosure2
        )
        addDisposable(disposable)
    }

    override fun gotoPersonVerification() {
        if (isFinishing) {
            return
        }
        // Unlike the other screens, this leaves the title, right-side controls and isGotoMain as
        // they were.
        val beginTransaction = supportFragmentManager.beginTransaction()
        val personalAuthFragment = MyQualificationsPersonalAuthFragment.newInstance(mPresenter.getDetailModel())
        beginTransaction.replace(R.id.mFl, personalAuthFragment).commitAllowingStateLoss()
    }

    override fun gotoDetail() {
        if (isFinishing) {
            return
        }
        rToolbar.title = "我的资质"
        val detailModel = mPresenter.getDetailModel()
        // The change-admin text appears only when all four values match. For example, contactType
        // "2", type "1", auditStatus "1" and authStatus "6" give mode 1. The same values with
        // authStatus "5" give mode 0.
        val isEnterprise = "2" == detailModel!!.contactType
        val isInCompany = "1" == detailModel.type
        val channelQualifyStatus = "1" == detailModel.auditStatus
        val realNameStatus = "6" == detailModel.authStatus

        if (channelQualifyStatus && realNameStatus && isEnterprise && isInCompany) {
            //所有的都通过了
            changeRightShow(1)
        } else {
            changeRightShow(0)
        }

        isGotoMain = true
        val beginTransaction = supportFragmentManager.beginTransaction()
        val detailFragment = MyQualificationsDetailFragment.newInstance(detailModel!!)
        beginTransaction.replace(R.id.mFl, detailFragment).commitAllowingStateLoss()
        detailFragment.setCallback(object : MyQualificationsDetailFragment.Callback {
            // Editing steps clear isGotoMain so Back asks for confirmation.
            // "uploadRoadTransportFile" leaves it true, and unknown step strings are ignored.
            override fun nextFragment(nextStep: String) {
                when (nextStep) {
                    "1/4", "changeEnterprise", "changePerson", "changeEnterpriseRoad" -> {
                        isGotoMain = false
                        gotoSelect(nextStep)
                    }
                    "2/4" -> {
                        isGotoMain = false
                        goto2of4Enterprise(null)
                    }
                    "3/4" -> {
                        isGotoMain = false
                        goto3of4Enterprise()
                    }
                    "uploadRoadTransportFile" -> {
                        gotoUploadRoadTransportFile()
                    }
                }
            }
        })
    }

    override fun gotoChangeAdmin(companyAdminAuditId: String) {
        if (isFinishing) {
            return
        }
        // Both right-side controls are hidden so the change-admin entry cannot be reopened from
        // this screen.
        changeRightShow(2)
        isGotoMain = true
        val beginTransaction = supportFragmentManager.beginTransaction()
        val changeAdminFragment =
                MyQualificationsChangeAdminFragment.newInstance(companyAdminAuditId, mPresenter.getDetailModel().legalPerson)
        beginTransaction.replace(R.id.mFl, changeAdminFragment).commitAllowingStateLoss()
        changeAdminFragment.setCallback(object : MyQualificationsChangeAdminFragment.Callback {
            override fun callback() {
                // Finishing or leaving the change-admin form rebuilds the detail screen and its
                // toolbar mode.
                gotoDetail()
            }
        })
    }

    override fun showDfChangeAdminReject(auditReason: String, companyAdminAuditId: String) {
        // Shows the rejection reason. The left button only dismisses, and the right button reopens
        // the change-admin form with the same audit id.
        DFIosStyleHint.newInstance("更换管理员", "您的更换信息已被驳回，原因如下：", auditReason, "取消", "重新提交", object : DFIosStyleHint.Callback {
            override fun leftClick() {
                super.leftClick()
            }

            override fun rightClick() {
                gotoChangeAdmin(companyAdminAuditId)
            }
        }).showNow(supportFragmentManager, "DFIosStyleHint")

    }

    override fun showDfChangeTobe() {
        // This is an informational dialog with a single acknowledge button and no callback.
        DFIosStyleHint.newInstance("更换管理员", "更换管理员的信息已经提交，工作人员将于1～3个工作日进行审核。请您耐心等待！", "我知道了", null)
                .showNow(supportFragmentManager, "DFIosStyleHint")
    }

    private fun gotoMainActivity() {
        // Opens the home screen at the tab that valueOfEnum(0) maps to.
        ReflectUtils.navigationToHome(this, MainIndexEnum.valueOfEnum(0))
    }

    private fun showIsCancelDialog() {
        // Returns early while the window is already showing, so repeated Back presses do not stack
        // popups.
        if (::commonAuthPopupWindow.isInitialized && commonAuthPopupWindow.isShowing) {
            return
        }
        if (!::commonAuthPopupWindow.isInitialized) {
            commonAuthPopupWindow = CommonAuthPopupWindow.create(mContext, 0,
                    "实名认证", "马上要完成了，退出认证后会妨碍您的账号使用权限，您确定退出吗？", "退出", "取消",
                    object : CommonAuthPopupWindow.OnSelectListener {
                        override fun onCancel() {
                            commonAuthPopupWindow.dismiss()
                        }

                        override fun onConfirm() {
                            commonAuthPopupWindow.dismiss()
                            // Setting isGotoMain before calling onBackPressed sends that call down
                            // the go-home path instead of reopening this dialog.
                            isGotoMain = true
                            onBackPressed()
                        }
                    }).setAnchorView(mContext.rootView).apply()
        }
        commonAuthPopupWindow.showAtLocation(mContext.rootView, Gravity.CENTER, 0, 0)
    }

    override fun onBackPressed() {
        // The checks run in order: the change-admin form returns to detail, then isGotoMain goes
        // home and finishes, and otherwise the exit confirmation is shown.
        val fragments = supportFragmentManager.fragments
        val fragment = fragments.lastOrNull()
        if (fragment is MyQualificationsChangeAdminFragment) {
            gotoDetail()
            return
        }
        if (isGotoMain) {
            gotoMainActivity()
            // After starting the home navigation, the default back handling closes this activity.
            super.onBackPressed()
            return
        }
        showIsCancelDialog()
    }
}
