/*
 * Receives a Throwable and does nothing with it, so the error is discarded.
 */
package com.dordavex.mine.view.myqualifications

import io.reactivex.functions.Consumer

object MyQualificationsChangeAdminFragmentStarCountDownObClosure3 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        //忽略错误
    }
}
