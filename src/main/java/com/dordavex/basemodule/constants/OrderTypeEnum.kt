/*
 * Maps an integer order type to an entry: 1 gives Y, 2 gives F, and any other value, such as 0,
 * gives OTHER instead of failing.
 */
package com.dordavex.basemodule.constants

/**
 * 运单类型：单号以 Y 开头为运单，以 F 开头为发货单
 */
enum class OrderTypeEnum(val type: Int) {
    Y(1),
    F(2),
    OTHER(-1);

    companion object {

        @JvmStatic
        fun valueOfEnum(type: Int): OrderTypeEnum {
            return when (type) {
                Y.type -> Y
                F.type -> F
                else -> OTHER
            }
        }
    }
}
