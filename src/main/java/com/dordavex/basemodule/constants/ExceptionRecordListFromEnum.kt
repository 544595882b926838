/*
 * Exception-record list filters, each mapping a string status code to an entry with a display
 * label; valueOfEnum turns a possibly missing code back into an entry.
 */
package com.dordavex.basemodule.constants

enum class ExceptionRecordListFromEnum(val type: String, val valueStr: String) {
    ALL("", "全部"),
    TO_BE_PROCESSED("0", "待处理"),
    PROCESSING("1", "处理中"),
    PROCESSED("2", "已处理"),
    WITHDRAWN("3", "已撤回");


    companion object {

        @JvmStatic
        fun valueOfEnum(type: String?): ExceptionRecordListFromEnum {
            // Null or unrecognised codes fall back to ALL, so "7" yields ALL while "2" yields
            // PROCESSED.
            return when (type) {
                null, "" -> ALL
                ALL.type -> ALL
                TO_BE_PROCESSED.type -> TO_BE_PROCESSED
                PROCESSING.type -> PROCESSING
                PROCESSED.type -> PROCESSED
                WITHDRAWN.type -> WITHDRAWN
                else -> {
                    ALL
                }
            }
        }
    }
}
