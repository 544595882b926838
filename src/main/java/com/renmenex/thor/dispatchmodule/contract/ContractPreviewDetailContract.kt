/*
 * Declares the view/presenter pair for the contract preview screen: the presenter fetches a
 * preview or signing contact info by id, and each result goes back through its own view callback.
 */
package com.renmenex.thor.dispatchmodule.contract

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.dispatch_model.ContractPreviewModel
import com.dordavex.basemodule.model.dispatch_model.SignContractContactInfoModel

interface ContractPreviewDetailContract {

    interface View : BaseView {

        fun refreshUi(model: ContractPreviewModel)


        fun signContractContactInfoSuccess(model: SignContractContactInfoModel)
    }


    abstract class Presenter(view: View) : BasePresenterImpl<View>(view) {

        abstract fun getContractPreview(id:String)

        abstract fun getSignContractContactInfo(id: String)
    }
}
