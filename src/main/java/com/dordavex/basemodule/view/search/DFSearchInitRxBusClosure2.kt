/*
 * Error consumer for the search message stream that logs the throwable's message under a fixed
 * tag.
 */
package com.dordavex.basemodule.view.search

import com.dordavex.basemodule.common.Logger

import io.reactivex.functions.Consumer

/**
 * 消息流异常错误显示
 */
object DFSearchInitRxBusClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.e("123===", "dfSearch：${e.message}")
    }
}
