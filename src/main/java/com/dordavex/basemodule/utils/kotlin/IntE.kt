/*
 * Converts a dp value to whole pixels using the application's display density.
 */
package com.dordavex.basemodule.utils.kotlin

import android.util.TypedValue
import com.dordavex.basemodule.common.QiyaApp

fun Int.dp2px(): Int {
    // toInt() truncates: 3 dp at density 2.75 gives 8.25, which becomes 8.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        QiyaApp.getInstance().applicationContext.resources.displayMetrics
    ).toInt()
}
