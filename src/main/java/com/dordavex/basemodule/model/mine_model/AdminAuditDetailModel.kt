/*
 * Holds one admin audit's contact, identity-document and authorization-file details as plain
 * strings, and turns its two "1"/"0" flag strings into booleans through the helper methods.
 */
package com.dordavex.basemodule.model.mine_model

data class AdminAuditDetailModel(
    val companyAdminAuditId: String,
    val authorizationFile: String,
    val authorizationFilePath: String,
    val contactId: String,
    val contactName: String,
    val contactPhone: String,
    val identityFaceFile: String,
    val identityFaceFilePath: String,
    val identityNationalFile: String,
    val identityNationalFilePath: String,
    val identityNumber: String,
    val identityValidity: String,
    val identityIsForever: String,//： 是否永久性  1：是  0：否
    val ifLegal: String,//： 此联系人是否法人  1：是  0：否
    val identityStatus:String
)
{
    /**
     * Only the exact string "1" gives true; "0", an empty string or any other value gives false.
     */
    fun idIsForever()=if ("1" == identityIsForever) true else false
    fun isLegal() = if ("1" == ifLegal) true else false
}
