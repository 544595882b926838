package com.dordavex.basemodule.widget.customkeyboardview

/**
 * 输入框用哪种键盘
 */
enum class KeyboardTypeEnum {
    /**
     * 系统键盘
     */
    SYSTEM,

    /**
     * 车牌键盘：先省份简称，再字母数字
     */
    CAR_NUMBER_PROVINCE
}
