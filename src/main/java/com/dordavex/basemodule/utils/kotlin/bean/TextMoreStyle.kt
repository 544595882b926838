/*
 * Holds one piece of text and its optional colour for TextView.setMoreStyle. The constructor is
 * private, so instances are made only through Builder.
 */
package com.dordavex.basemodule.utils.kotlin.bean

/**
 * 一段文字及其颜色；多段拼成一个 TextView 的内容（见 TextView.setMoreStyle）
 */
class TextMoreStyle private constructor(val text: String, val textColor: Int?) {

    class Builder(private val text: String) {
        /**
         * Null means no colour span is added for this piece.
         */
        private var textColor: Int? = null

        fun setTextColor(colorInt: Int): Builder {
            textColor = colorInt
            return this
        }

        fun build(): TextMoreStyle = TextMoreStyle(text, textColor)
    }

    companion object {
        @JvmStatic
        fun builder(text: String): Builder = Builder(text)
    }
}
