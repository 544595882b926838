/*
 * Carries dispatch search conditions; isObjection treats only the exact string "1" as an
 * objection.
 */
package com.dordavex.basemodule.model.dispatch_model

/**
 * @descth 调度单搜索条件
 *
 */
data class DispatchSearchConditionModel(
    val ifObjection: String,
    val searchResponseParam: String
) {
    fun isObjection(): Boolean {
        return "1" == ifObjection
    }
}
