/*
 * Shows the screen for a user with no bank card bound. A tap on the rl layout opens
 * SubmitBankCardActivity for a result, and this screen closes itself once that result is
 * RESULT_OK. The toolbar's right icon dials AppConstants.servicePhone.
 */
package com.dordavex.mine.view.mybankcard

import android.app.Activity
import android.content.Intent
import android.widget.RelativeLayout
import com.dordavex.basemodule.AppConstants
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.preventDoubleClick
import com.dordavex.mine.R
import com.dordavex.mine.contract.mybankcard.NoBindBankCardContract
import com.dordavex.mine.presenter.mybankcard.NoBindBankCardPresenter

class NoBindBankCardActivity : BaseActivity<NoBindBankCardPresenter>(), NoBindBankCardContract.View {
    override fun getContentView(): Int = R.layout.mm_a_no_bind_bank_card

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, NoBindBankCardActivity::class.java))
        }
    }

    /**
     * 配置通用Toolbar
     * @param rToolbar CustomToolbar?
     */
    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.run {
            setTitle("我的银行卡")
            setElevation(0f)
            setRightIconVisible(true)
            setRightIcon(R.drawable.common_icon_custom_service_white)
            setOnRightIconClickListener {
                CommonUtils.callPhone(this@NoBindBankCardActivity, AppConstants.servicePhone)
            }
        }
    }

    override fun initView() {
        // preventDoubleClick sits between the tap and the launch, so repeated quick taps do not
        // each open SubmitBankCardActivity. The subscription is handed to addDisposable.
        addDisposable(findViewById<RelativeLayout>(R.id.rl).preventDoubleClick().subscribe { SubmitBankCardActivity.startActivityForResult(this) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, not requestCode, so any child activity returning RESULT_OK
        // closes this screen. Cancelled or other results leave it open.
        when (resultCode) {
            Activity.RESULT_OK -> finish()
        }
    }
}
