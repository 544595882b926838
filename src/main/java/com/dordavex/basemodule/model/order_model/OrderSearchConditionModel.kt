/*
 * Holds order search conditions; isObjection is true only when ifObjection is exactly "1".
 */
package com.dordavex.basemodule.model.order_model

data class OrderSearchConditionModel(val ifObjection: String, val searchResponseParam:String){
    fun isObjection() = "1" == ifObjection
}
