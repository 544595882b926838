/*
 * Carries only whether a pin change was confirmed, with no source value.
 */
package com.dordavex.basemodule.event.msg

data class MainADispatchPinChangeClickMsg(
    val isClickEnsure:Boolean

)
