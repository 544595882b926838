package com.dordavex.basemodule.model

/**
 * assets/bank_card.json 中银行卡号的匹配规则
 */
data class Pattern(
    val reg: String = "",
    val cardType: String = "",
    val cardTypeName: String = ""
)
