/*
 * Enum with two constants, one per refresh target, carrying no data.
 */
package com.dordavex.basemodule.event.msg

enum class CarDriverEnumMsg {
    /**
     * 刷新车辆
     */
    CAR,

    /**
     * 刷新司机
     */
    DRIVER
}
