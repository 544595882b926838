/*
 * Read-only payment record for an objection detail, holding amount, payer and payee with their
 * types, all as strings.
 */
package com.dordavex.basemodule.model.exception_record_model

data class ObjectionDetailPayInfoResponseModel(
        val objectionPayInfoId: String,//付款信息ID
        val payAmount: String,//付款金额
        val payCompany: String,//付款单位
        val payCompanyType: String,//付款单位类型
        val receiveCompany: String,//收款单位
        val receiveCompanyType: String//收款单位类型
)
