package com.dordavex.basemodule.model.dispatch_model

/**
 * @descth 签约合同的联系方式
 *
 */
data class SignContractContactInfoModel(var onlineSigningContractId: String = "",
    var ifFirstSignContract: String = "",
    var type: String = "",
    var userAccount: String = "")
