/*
 * Carries only a visibility flag for the pin change, with no source value.
 */
package com.dordavex.basemodule.event.msg

data class MainADispatchPinChangeMsg(
    val isVisibility:Boolean

)
