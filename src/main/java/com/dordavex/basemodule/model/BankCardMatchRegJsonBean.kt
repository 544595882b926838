/*
 * Bank code, name, card type and type name; all default to empty strings.
 */
package com.dordavex.basemodule.model

data class BankCardMatchRegJsonBean(
    val bankCode: String = "",
    val bankName: String = "",
    val cardType: String = "",
    val cardTypeName: String = ""
)
