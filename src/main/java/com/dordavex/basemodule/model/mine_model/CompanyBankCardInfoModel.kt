/*
 * Holds four plain string fields describing a company bank account, with no logic or checks.
 */
package com.dordavex.basemodule.model.mine_model

data class CompanyBankCardInfoModel(
    val bankAccount: String,
    val bankAccountName: String,
    val braBankName: String,
    val customerBankAccountId: String
)
