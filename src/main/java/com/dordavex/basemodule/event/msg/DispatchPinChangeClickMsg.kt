/*
 * Carries whether a pin change was confirmed, plus the screen it came from.
 */
package com.dordavex.basemodule.event.msg

data class DispatchPinChangeClickMsg(
    val isClickEnsure:Boolean,
    val from: Int //0订单更多地图 订单1，详情2

)
