/*
 * Shows an electronic contract in a web view and, when opened for signing, lets the user sign it.
 * The companion builds the launch Intent and starts this screen for a result from either an
 * Activity or a Fragment. initView creates the presenter and shows the sign button only for the
 * sign type; initData then asks the presenter for the preview, and the answer arrives in
 * refreshUi. Tapping sign asks the presenter for the signing contact info.
 * signContractContactInfoSuccess then opens a bottom popup, and the popup's callback returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.renmenex.thor.dispatchmodule.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.constants.ContractPreviewDetailEnum
import com.dordavex.basemodule.dialog.SignatureChecksPopupWindow
import com.dordavex.basemodule.model.dispatch_model.ContractPreviewModel
import com.dordavex.basemodule.model.dispatch_model.SignContractContactInfoModel
import com.renmenex.thor.dispatchmodule.R
import com.renmenex.thor.dispatchmodule.contract.ContractPreviewDetailContract
import com.renmenex.thor.dispatchmodule.presenter.ContractPreviewDetailPresenter
import kotlinx.android.synthetic.main.dm_a_contract_preview_detail.*

/**
 *    电子合同预览：查看，或签约（短信验证后确认签署）
 */
@Route(path = "/mf/ContractPreviewDetailActivity")
class ContractPreviewDetailActivity : BaseActivity<ContractPreviewDetailPresenter>(), ContractPreviewDetailContract.View {

    companion object {
        @JvmStatic
        fun startActivityForResult(activity: Activity, id: String, typeEnum: ContractPreviewDetailEnum, ids: String, companyCarrierIdStr: String, requestCode: Int) {
            activity.startActivityForResult(getIntent(activity, id, typeEnum, ids, companyCarrierIdStr), requestCode)
        }

        @JvmStatic
        fun startActivityForResult(fragment: Fragment, id: String, typeEnum: ContractPreviewDetailEnum, ids: String, companyCarrierIdStr: String, requestCode: Int) {
            fragment.startActivityForResult(getIntent(fragment.requireContext(), id, typeEnum, ids, companyCarrierIdStr), requestCode)
        }

        /**
         * The "id" and "typeEnum" keys must match the ones that mId and mTypeEnum read back below.
         * The enum goes in as a Serializable extra.
         */
        private fun getIntent(context: Context, id: String, typeEnum: ContractPreviewDetailEnum, ids: String, companyCarrierIdStr: String): Intent {
            return Intent(context, ContractPreviewDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra("typeEnum", typeEnum)
                .putExtra("ids", ids)
                .putExtra("companyCarrierIdStr", companyCarrierIdStr)
        }
    }

    // Lazy, so the intent is read only once the activity holds one. A missing extra gives an empty
    // id, and that empty id is still sent to the presenter for both the preview and the signing
    // info.
    private val mId by lazy { intent.getStringExtra("id") ?: "" }
    // A missing extra gives null, which falls back to look, so the sign button stays hidden. An
    // extra of another type would fail the cast.
    private val mTypeEnum by lazy {
        intent.getSerializableExtra("typeEnum") as ContractPreviewDetailEnum? ?: ContractPreviewDetailEnum.look
    }

    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.setTitle("电子合同")
    }

    override fun getContentView() = R.layout.dm_a_contract_preview_detail

    override fun initView() {
        mPresenter = ContractPreviewDetailPresenter(this)
        // Only the sign type shows the button. look, which is also the default, hides it, so
        // signing cannot start from a view-only screen.
        mSignTv.visibility = if (mTypeEnum == ContractPreviewDetailEnum.sign) View.VISIBLE else View.GONE
        // Signing starts by fetching contact info for the same id. The answer comes back in
        // signContractContactInfoSuccess.
        mSignTv.setOnClickListener { mPresenter?.getSignContractContactInfo(mId) }
    }

    override fun initData() {
        super.initData()
        mPresenter?.getContractPreview(mId)
    }

    override fun refreshUi(model: ContractPreviewModel) {
        mWebView.loadUrl(model.url)
    }

    override fun signContractContactInfoSuccess(model: SignContractContactInfoModel) {
        // The lambda runs when the popup calls back. RESULT_OK reaches whoever started this screen
        // through startActivityForResult, and finish returns to it.
        SignatureChecksPopupWindow.create(this, model) {
            setResult(Activity.RESULT_OK)
            finish()
        }.apply().showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }
}
