/*
 * Holds four string fields of an admin audit check, including its status and reason, with no
 * logic.
 */
package com.dordavex.basemodule.model.mine_model

data class CheckHasChangeAdminModel(
    val auditReason: String,
    val auditStatus: String,
    val companyAdminAuditId: String,
    val legalPerson: String
)
