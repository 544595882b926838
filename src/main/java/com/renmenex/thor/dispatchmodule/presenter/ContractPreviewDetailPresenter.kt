/*
 * Fetches contract data for the preview screen through DispatchApi and hands the results to the
 * view. Each overridden request wraps one API call in subscribe, using a CommonObserver built from
 * the view's context. A failure becomes a message shown on the view. A successful value goes
 * straight to the matching callback: refreshUi for the preview and signContractContactInfoSuccess
 * for the signing contact info. The two requests share no state, so they can be issued in any
 * order or repeated.
 */
package com.renmenex.thor.dispatchmodule.presenter

import com.renmenex.thor.dispatchmodule.api.DispatchApi
import com.renmenex.thor.dispatchmodule.contract.ContractPreviewDetailContract
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.dispatch_model.ContractPreviewModel
import com.dordavex.basemodule.model.dispatch_model.SignContractContactInfoModel

class ContractPreviewDetailPresenter(view: ContractPreviewDetailContract.View) : ContractPreviewDetailContract.Presenter(view) {


    override fun getContractPreview(id: String) {
        // The id is forwarded unchanged, and the view is only touched from the observer once the
        // call completes.
        subscribe(DispatchApi.getInstance().getContractPreview(id),
                object : CommonObserver<ContractPreviewModel>(mView.context) {
                    override fun onError(t: ExceptionEngine.ResponseThrowable) {
                        // The error engine's message is shown as it is, so its wording is what the
                        // user reads.
                        mView.showMessage(t.message)
                    }

                    override fun onNext(t: ContractPreviewModel) {
                        mView.refreshUi(t)
                    }

                })
    }

    fun getData(): ContractPreviewModel {
        var model = ContractPreviewModel()
        model.onlineSigningContractId = "1"
        model.url = "https://openapi.bestsign.info:443/fe/intf/v2/#/previewSign?developerId=YOUR_DEVELOPER_ID&rtick=1594122361224439&signType=token&sign=YOUR_SIGN_TOKEN&catalogId=YOUR_CATALOG_ID&signerAccount=13800000000&dpi=240&sid="

        return model
    }
    fun getData2(): SignContractContactInfoModel {
        var model = SignContractContactInfoModel()
        model.onlineSigningContractId = "1"
        model.ifFirstSignContract = "1"
        model.type = "1"
        model.userAccount = "13800000001"

        return model
    }

    override fun getSignContractContactInfo(id: String) {
        // This follows the same pattern as the preview request, but success goes to a separate
        // callback so the view can tell the two results apart.
        subscribe(DispatchApi.getInstance().getSignContractContactInfo(id),
                object : CommonObserver<SignContractContactInfoModel>(mView.context) {

                    override fun onError(t: ExceptionEngine.ResponseThrowable) {
                        mView.showMessage(t.message)
                    }

                    override fun onNext(t: SignContractContactInfoModel) {
                        mView.signContractContactInfoSuccess(t)
                    }
                })


    }

}
