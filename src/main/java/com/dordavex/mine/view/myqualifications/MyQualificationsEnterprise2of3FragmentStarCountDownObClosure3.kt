/*
 * Serves as a shared error consumer that swallows every Throwable, so a failing countdown stream
 * reports nothing.
 */
package com.dordavex.mine.view.myqualifications

import io.reactivex.functions.Consumer

/*** 倒计时出错时忽略 */
internal object MyQualificationsEnterprise2of3FragmentStarCountDownObClosure3 : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
