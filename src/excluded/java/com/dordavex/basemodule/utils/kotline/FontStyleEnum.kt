package com.dordavex.basemodule.utils.kotline

/**
 * 字体样式
 */
enum class FontStyleEnum{
    //DIN Alternate Bold
    DIN_ALTERNATE_BOLD;
}
