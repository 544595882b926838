/*
 * Wraps each search string in a SearchMsg and posts it on the shared RxBus instance.
 */
package com.dordavex.basemodule.view.search

import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.SearchMsg

import io.reactivex.functions.Consumer

/**
 * 搜索文字消息发送
 */
object DFSearchInitListenerEtClosure4 : Consumer<String> {
    override fun accept(s: String) {
        val msg = SearchMsg(s)
        RxBus.getInstanceBus().post(msg)
    }
}
