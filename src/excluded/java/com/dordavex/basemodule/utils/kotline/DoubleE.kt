/*
 * Formats a Double with DecimalFormat, keeping at most five fraction digits.
 */
package com.dordavex.basemodule.utils.kotline

import java.text.DecimalFormat

/**
 * 保留5为小数
 */
fun Double.formatDoubleStr(): String {
    return DecimalFormat("#.#####").format(this)
}
