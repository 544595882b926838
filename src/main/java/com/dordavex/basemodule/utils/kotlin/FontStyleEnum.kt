/*
 * Names three font weights, bold, regular and light, for callers to choose from.
 */
package com.dordavex.basemodule.utils.kotlin

/**
 * 　字体
 */
enum class FontStyleEnum {
    GT_WALSHEIM_BOLD,
    GT_WALSHEIM_REGULAR,
    GT_WALSHEIM_LIGHT
}
