package com.dordavex.basemodule.constants

/**
 * 运单类型：按单号首字母 F / Y 区分
 */
enum class OrderTypeEnum {
    Y,
    F,
    OTHER
}
