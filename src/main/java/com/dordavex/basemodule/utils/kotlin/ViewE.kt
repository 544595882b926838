/*
 * Visibility helpers for possibly-null views and a throttled click stream.
 */
package com.dordavex.basemodule.utils.kotlin

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

fun View?.isEqualsVisibility(visibility: Int):Boolean{
    if (this == null) return false
    return visibility == this.visibility
}

fun View.preventDoubleClick():Observable<Unit> {
    // throttleFirst passes the first click and drops others for one second, so a double tap at
    // 0.3s fires once.
    return this.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
}

fun View?.setNewVisibility(visibility: Int) {
    if (this == null) return
    if (visibility == this.visibility) return
    this.visibility = visibility
}
