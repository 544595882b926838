/*
 * Immutable payment record whose five string fields must all be supplied.
 */
package com.dordavex.basemodule.model.mine_model

data class PaymentInfoModel(
    val changeTimes: String,
    val payDate: String,
    val recDate: String,
    val recTailNumber: String,
    val revCompanyName: String
)
