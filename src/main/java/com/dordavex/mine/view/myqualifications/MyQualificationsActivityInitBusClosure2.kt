/*
 * Logs the received Throwable's message at error level and does not rethrow it.
 */
package com.dordavex.mine.view.myqualifications

import com.dordavex.basemodule.common.Logger

import io.reactivex.functions.Consumer

object MyQualificationsActivityInitBusClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.e("123===", "我的资质异常：${e.message}")
    }
}
