/*
 * Two constants that give the direction of a main index change.
 */
package com.dordavex.basemodule.event.msg

enum class MainIndexChangeEnum {
    /**
     * 主要是检测到车队停用了B端
     */
    DRIVER,

    /**
     * 车队启用了B端
     */
    CAR_OWNER
}
