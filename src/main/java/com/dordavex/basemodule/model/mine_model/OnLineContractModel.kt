/*
 * Immutable record of one online-signing contract, with every field, even amounts and flags, held
 * as text.
 */
package com.dordavex.basemodule.model.mine_model

/**
 * Every field defaults to an empty string, so partial construction works.
 */
data class OnLineContractModel(
    val contractAmount:String ="",
    val contractCode:String="",
    val contractNature:String="",
    val contractType:String="",
    val contractTypeLabel:String="",
    val contractValidTime:String= "",
    val customerName:String="",
    val demandOrderCode:String="",
    val demandOrderId:String="",
    val onlineSigningContractId:String="",
    val signStatus:String="",
    val signStatusLabel:String="",
    val ifCanSignContract:String="",
    val contractStatus:String="",
)
