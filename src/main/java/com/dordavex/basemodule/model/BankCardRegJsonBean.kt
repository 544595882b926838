/*
 * Links a bank code and name to its list of Pattern entries.
 */
package com.dordavex.basemodule.model

data class BankCardRegJsonBean(
    val bankCode: String,
    val bankName: String,
    val patterns: List<Pattern>
)
