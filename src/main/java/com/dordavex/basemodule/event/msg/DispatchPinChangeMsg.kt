/*
 * Carries whether the pin change view should be visible, plus the screen it came from.
 */
package com.dordavex.basemodule.event.msg

data class DispatchPinChangeMsg(
    val isVisibility:Boolean,
    val from: Int //0订单更多地图 订单1，详情2


)
