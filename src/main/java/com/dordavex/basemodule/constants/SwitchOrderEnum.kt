/*
 * Two-value selector for the order page; neither entry carries any data.
 */
package com.dordavex.basemodule.constants

/**
 * 运单页切换：平台运单 / 外部运单
 */
enum class SwitchOrderEnum {
    ORDER,
    EXTERNAL_ORDER
}
