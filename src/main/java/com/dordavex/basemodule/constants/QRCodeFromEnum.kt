/*
 * Maps a source id to where the QR screen was opened from: 1 and 2 select the two unloading
 * entries, and anything else gives OTHER.
 */
package com.dordavex.basemodule.constants

/**
 * 二维码页面的来源
 */
enum class QRCodeFromEnum(val id: Int) {
    UNLOADING(1),//卸货
    UNLOADING_INCLUDE_MANUAL(2),//卸货（可手动输入）
    OTHER(-1);

    companion object {

        @JvmStatic
        fun valueOfEnum(id: Int): QRCodeFromEnum {
            return when (id) {
                UNLOADING.id -> UNLOADING
                UNLOADING_INCLUDE_MANUAL.id -> UNLOADING_INCLUDE_MANUAL
                else -> OTHER
            }
        }

        @JvmStatic
        fun valueOfEnum(id: String?): QRCodeFromEnum {
            // A null or non-numeric string such as "abc" becomes -1 and therefore OTHER, while "2"
            // gives UNLOADING_INCLUDE_MANUAL.
            return valueOfEnum(id?.toIntOrNull() ?: OTHER.id)
        }
    }
}
