/*
 * Enum with three constants naming refresh or navigation actions; the constants carry no data.
 */
package com.dordavex.basemodule.event.msg

enum class DispatchFragmentEnumMsg {
    /**
     * 刷新标题（数量）
     */
    TITLE,

    /**
     * 刷新全部列表
     */
    ALL,

    /**
     * 跳到已评价
     */
    GOTO_ALREADY_EVALUATE
}
