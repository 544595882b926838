/*
 * Maps each search-box string to an Observable that emits only that string and then completes.
 */
package com.dordavex.basemodule.view.search

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 搜索框编辑文字流
 */
object DFSearchInitListenerEtClosure3 : Function<String, ObservableSource<out String>> {
    override fun apply(t: String): ObservableSource<out String> {
        return Observable.just(t)
    }
}
