/*
 * Groups three immutable strings, a carrier contact id, name and phone.
 */
package com.dordavex.basemodule.model.mine_model

data class SearchEnableContractPhoneModel(
val carrierContactId:String,
val contactName:String,
val contactPhone:String
)
