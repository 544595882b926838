/*
 * Formats a Double with at most five decimals, dropping trailing zeros.
 */
package com.dordavex.basemodule.utils.kotlin

import java.text.DecimalFormat

/**
 * 格式化浮点数，最多保留五位小数
 */
fun Double.formatDoubleStr(): String {
    return DecimalFormat("#.#####").format(this)
}
