package com.dordavex.basemodule.utils.kotlin.bean

/**
 * 一段文字及其颜色，用于一个 TextView 显示多种样式
 */
class TextMoreStyle private constructor(val text: String, val textColor: Int) {

    class Builder(private val text: String) {
        private var textColor = 0

        fun setTextColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun build(): TextMoreStyle = TextMoreStyle(text, textColor)
    }

    companion object {
        @JvmStatic
        fun builder(text: String): Builder = Builder(text)
    }
}
