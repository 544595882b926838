/*
 * Maps a source id to where the scan screen was opened from: 1, 2 and 3 select the matching
 * entries, and any other id gives OTHER rather than failing.
 */
package com.dordavex.basemodule.constants

/**
 * 扫码页面的来源
 */
enum class ScanCodeFromEnum(val id: Int) {
    PICK_UP_GOODS(1),//提货
    PICK_UP_GOODS_INCLUDE_MANUAL(2),//提货（可手动输入）
    FEEDBACK(3),//意见反馈
    OTHER(-1);

    companion object {

        @JvmStatic
        fun valueOfEnum(id: Int): ScanCodeFromEnum {
            return when (id) {
                PICK_UP_GOODS.id -> PICK_UP_GOODS
                PICK_UP_GOODS_INCLUDE_MANUAL.id -> PICK_UP_GOODS_INCLUDE_MANUAL
                FEEDBACK.id -> FEEDBACK
                else -> OTHER
            }
        }
    }
}
