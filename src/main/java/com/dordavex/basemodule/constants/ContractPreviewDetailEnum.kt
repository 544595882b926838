/*
 * Contract preview modes, each pairing a string type code with its label.
 */
package com.dordavex.basemodule.constants

enum class ContractPreviewDetailEnum(
    val type: String,
    val desc: String
) {

    sign("1", "签约"),
    look("2", "查看"),

}
