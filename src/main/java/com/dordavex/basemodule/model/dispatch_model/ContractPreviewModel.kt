/*
 * Mutable pair of an online-signing contract ID and URL, both empty by default.
 */
package com.dordavex.basemodule.model.dispatch_model

data class ContractPreviewModel(
    var onlineSigningContractId: String = "",
    var url: String = ""
)
