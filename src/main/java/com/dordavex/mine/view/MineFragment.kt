/*
 * Builds the user profile page and decides which entries appear from the cached user's role, where
 * "1" unlocks the carrier-only entries. Every entry's clicks are throttled and bound in initEvent;
 * some open a screen directly, and others call checkCarrierIdentity on the presenter with a code
 * from 1 to 6. The presenter answers through showCarDialog, or through upgradeCarrierSuccess, with
 * that same code, and the code picks the destination or brings up an upgrade dialog. The presenter
 * must be created in initData before any click or onResume can use it. Name and phone are
 * refreshed from the cached user in several lifecycle callbacks.
 */
package com.dordavex.mine.view

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.dialog.ExitCommonDialog
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel
import com.dordavex.basemodule.model.mine_model.UserInfoModel
import com.dordavex.basemodule.utils.ARouterManagerUtils
import com.dordavex.mine.R
import com.dordavex.mine.contract.MineContract
import com.dordavex.mine.presenter.MinePresenter
import com.dordavex.mine.view.myqualifications.MyQualificationsActivity
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit

class MineFragment : BaseFragment<MinePresenter>(), MineContract.View {
    /**
     * Set to true only at the end of initView, so onResume reaches requireView() only after the
     * layout has been bound once.
     */
    private var isInitOnCreateView = false
    /**
     * Keeps the latest upgrade dialog so hideUpgradeCarrierDialog can dismiss it; a new one
     * replaces it on each non-carrier reply.
     */
    private var upgradeCarrierDialog: ExitCommonDialog? = null

    override fun initView(parent: View) {
        // With no cached user, name and phone are left as the layout set them.
        val useInfo = QiyaApp.getInstance().userManager?.user
        useInfo?.let {
            requireView().findViewById<TextView>(R.id.tv_userName).text = useInfo.userName
            requireView().findViewById<TextView>(R.id.tv_phone_num).text = it.userAccount
        }
        // Role "1" shows the qualification, card, blacklist, complaint, bank and contract entries
        // and hides rl_car_owner. Any other role, including a null user, does the reverse, and
        // feedback is visible in both cases. refreshUI repeats these exact rules, so change the
        // two together.
        if ("1" == QiyaApp.getInstance().userManager?.user?.userRole) {
            requireView().findViewById<RelativeLayout>(R.id.rl_my_qualifications).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_car_owner).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_center_card).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_black).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_feedback).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_complain).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_online_contract).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_my_qualifications).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_car_owner).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_center_card).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_black).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_feedback).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_complain).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_online_contract).visibility = View.GONE
        }
        isInitOnCreateView = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }

    override fun initData() {
        // Created here because the click handlers and onResume cast mPresenter to MinePresenter.
        mPresenter = MinePresenter(this)
    }

    override fun initEvent() {
        super.initEvent()
        // throttleFirst keeps only the first click in each second, so a double tap cannot open two
        // screens; addDisposable hands the subscription to the base class.
        addDisposable(requireView().findViewById<RelativeLayout>(R.id.rl_my_qualifications).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    val user = QiyaApp.getInstance().userManager.user
                    // A null user goes straight to MyQualificationsActivity; only a known role
                    // other than "1" asks the presenter, and code 1 tells showCarDialog to open
                    // the same screen once carrier status is confirmed.
                    if (user != null && "1" != user.userRole) {
                        //如果无车主身份，进行弹框提示或升级，如果有，直接进入车主身份页面
                        (mPresenter as MinePresenter).checkCarrierIdentity(1)
                    } else
                        MyQualificationsActivity.startActivity(mContext)
                })
        // This entry is visible only for roles other than "1", and it opens qualifications with no
        // check.
        addDisposable(requireView().findViewById<LinearLayout>(R.id.rl_car_owner).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                MyQualificationsActivity.startActivity(mContext)
            })

        // Same pattern as above: code 2 leads to CarActivity after the check.
        addDisposable(requireView().findViewById<LinearLayout>(R.id.rl_car).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
            val user = QiyaApp.getInstance().userManager.user
            if (user != null && "1" != user.userRole) {
                (mPresenter as MinePresenter).checkCarrierIdentity(2)
            } else{
                navigationTo(CarActivity::class.java)
            }
        })
        // Code 3 leads to DriverActivity, and the next handler's code 4 leads to MyLinesActivity.
        addDisposable(requireView().findViewById<LinearLayout>(R.id.rl_driver).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
            val user = QiyaApp.getInstance().userManager.user
            if (user != null && "1" != user.userRole) {
                (mPresenter as MinePresenter).checkCarrierIdentity(3)
            } else {
                navigationTo(DriverActivity::class.java)
            }
        })
        addDisposable(requireView().findViewById<LinearLayout>(R.id.rl_focus_line).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
            val user = QiyaApp.getInstance().userManager.user
            if (user != null && "1" != user.userRole) {
                (mPresenter as MinePresenter).checkCarrierIdentity(4)
            } else {
                navigationTo(MyLinesActivity::class.java)
            }
         })
        addDisposable(requireView().findViewById<RelativeLayout>(R.id.rl_feedback).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
            navigationTo(FeedBackActivity::class.java)
        })
        addDisposable(requireView().findViewById<RelativeLayout>(R.id.rl_black).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
            ARouterManagerUtils.gotoMMMyBlacklistActivity()
        })
        addDisposable(requireView().findViewById<RelativeLayout>(R.id.rl_complain).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(MineFragmentInitEventClosure8))
        // Bank (code 5) and online contract (code 6) always go through the presenter whatever the
        // role, because showCarDialog also checks the audit, authentication and contact fields for
        // these two codes.
        addDisposable(requireView().findViewById<LinearLayout>(R.id.ll_bank).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    QiyaApp.getInstance().userManager.user
                    (mPresenter as MinePresenter).checkCarrierIdentity(5)
                })
        addDisposable(requireView().findViewById<LinearLayout>(R.id.ll_online_contract).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    QiyaApp.getInstance().userManager.user
                    (mPresenter as MinePresenter).checkCarrierIdentity(6)
                })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Rewrites name and phone from the cached user each time the fragment is shown or hidden.
        val useInfo = QiyaApp.getInstance().userManager.user
        useInfo?.let {
            requireView().findViewById<TextView>(R.id.tv_userName).text = useInfo.userName
            requireView().findViewById<TextView>(R.id.tv_phone_num).text = it.userAccount
        }
    }

    override fun onPause() {
        super.onPause()
        // The page name must match the one passed to onPageStart for the analytics pair to close.
        MobclickAgent.onPageEnd("我的界面")
    }

    override fun onResume() {
        super.onResume()
        (mPresenter as? MinePresenter)?.getMineInfo()
        MobclickAgent.onPageStart("我的界面")

        if (isInitOnCreateView) {
            val useInfo = QiyaApp.getInstance().userManager.user
            useInfo?.let {
                requireView().findViewById<TextView>(R.id.tv_userName).text = useInfo.userName
                requireView().findViewById<TextView>(R.id.tv_phone_num).text = it.userAccount
            }
        }
    }

    override fun refreshUI(userInfoModel: UserInfoModel) {
        // A null userName counts as an empty reply: the method returns before any view changes, so
        // counts and visibility keep their previous state.
        if (userInfoModel.userName == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_userName).text = userInfoModel.userName
        requireView().findViewById<TextView>(R.id.tv_phone_num).text = userInfoModel.userAccount
        requireView().findViewById<TextView>(R.id.tv_car_num).text = userInfoModel.vehiclesCount
        requireView().findViewById<TextView>(R.id.tv_driver_num).text = userInfoModel.driversCount
        // Must mirror the visibility rules in initView, because this reply can change the role
        // shown on screen.
        if ("1" == userInfoModel.userRole) {
            requireView().findViewById<RelativeLayout>(R.id.rl_my_qualifications).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_car_owner).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_center_card).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_black).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_feedback).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_complain).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_online_contract).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_my_qualifications).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_car_owner).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_center_card).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_black).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_feedback).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_complain).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_online_contract).visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs only while initView has not yet completed.
        if (!isInitOnCreateView) {
            val useInfo = QiyaApp.getInstance().userManager.user
            useInfo?.let {
                requireView().findViewById<TextView>(R.id.tv_userName).text = useInfo.userName
                requireView().findViewById<TextView>(R.id.tv_phone_num).text = it.userAccount
            }
        }
    }

    override fun showCarDialog(fromWhere: Int, model: CheckCarrierStatusModel) {
        // An ifCarrier of "1" confirms the carrier role and routes by fromWhere; for example,
        // fromWhere 2 opens CarActivity. Any other ifCarrier value shows the upgrade dialog
        // instead. With "1" and a code outside 1–6, only the role is stored.
        if ("1" == model.ifCarrier) {
            // On this branch ifCarrier is "1", so the stored role becomes "1", and later clicks
            // for codes 1–4 skip the presenter check.
            QiyaApp.getInstance().userManager.updateUserRole(if (TextUtils.isEmpty(model.ifCarrier)) "0" else model.ifCarrier)
            if (fromWhere == 1) {
                MyQualificationsActivity.startActivity(mContext)
                return
            } else if (fromWhere == 2) {
                navigationTo(CarActivity::class.java)
                return
            } else if (fromWhere == 3) {
                navigationTo(DriverActivity::class.java)
                return
            } else if (fromWhere == 4) {
                navigationTo(MyLinesActivity::class.java)
                return
            } else if (fromWhere == 5) {//到达我的账户
                // All three fields must match (auditStatus "1", authStatus "6", contactType "2")
                // before the bank card info is requested; otherwise a message is shown and nothing
                // else happens.
                if ("1" == model.auditStatus && "6" == model.authStatus && "2" == model.contactType) {
                    (mPresenter as? MinePresenter)?.getCompanyBankCardInfo()
                } else {
                    mContext.showMessage("只有已实名认证的管理员可以操作")
                }
                return
            } else if (fromWhere == 6) {
                // Same three-field rule as code 5, but success opens OnlineContractActivity.
                if ("1" == model.auditStatus && "6" == model.authStatus && "2" == model.contactType) {
                    OnlineContractActivity.startActivity(mContext)
                } else {
                    mContext.showMessage("只有已实名认证的管理员可以操作")
                }
                return
            }
        } else {
            // A new dialog is built on every non-carrier reply. Only the confirm button gets a
            // listener here, and it dismisses the dialog and then opens qualifications.
            upgradeCarrierDialog = ExitCommonDialog(mContext)
            upgradeCarrierDialog?.run {
                upgradeCarrierDialog?.let {
                    it.tv_title
                    it.setTitle("您没有车主权限,<br/>无法查看该功能!")
                    it.bt_confirm.run {
                        text = "升级车主"
                        setTextColor(Color.parseColor("#FFFF7721"))
                    }
                    it.bt_cancel.text = "稍后升级"
                    it.setOnConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            hideUpgradeCarrierDialog()
                            MyQualificationsActivity.startActivity(mContext)
                        }
                    })
                    it.show()
                }
            }
        }
    }

    /**
     * Does nothing if no upgrade dialog has been created yet.
     */
    private fun hideUpgradeCarrierDialog() {
        upgradeCarrierDialog?.let {
            it.dismiss()
        }
    }

    /**
     * Sets the role to "1", dismisses the dialog and opens qualifications. fromWhere is not used,
     * so the original destination is not reopened.
     */
    override fun upgradeCarrierSuccess(fromWhere: Int) {
        QiyaApp.getInstance().userManager.updateUserRole("1")
        hideUpgradeCarrierDialog()
        MyQualificationsActivity.startActivity(mContext)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
