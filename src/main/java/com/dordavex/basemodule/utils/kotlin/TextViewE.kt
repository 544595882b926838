/*
 * Adds two TextView extensions: one joins coloured TextMoreStyle pieces into a single text, and
 * the other removes line limits and ellipsizing.
 */
package com.dordavex.basemodule.utils.kotlin

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.dordavex.basemodule.utils.kotlin.bean.TextMoreStyle

/**
 * 多段不同颜色的文字拼在一起显示
 */
fun TextView.setMoreStyle(vararg styles: TextMoreStyle) {
    val ssb = SpannableStringBuilder()
    for (style in styles) {
        // start is taken before appending, so each colour span covers exactly its own piece.
        // Pieces without a colour keep the TextView's own text colour.
        val start = ssb.length
        ssb.append(style.text)
        style.textColor?.let {
            ssb.setSpan(ForegroundColorSpan(it), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    text = ssb
}

/**
 * 取消行数限制与省略，显示全部文字
 */
fun TextView.setShowAllText() {
    maxLines = Int.MAX_VALUE
    ellipsize = null
    setSingleLine(false)
}
