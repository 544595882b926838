/*
 * Bound, writable reference to the commonAuthPopupWindow of a single activity; get returns the
 * activity's current popup and set assigns a new one in its place.
 */
package com.dordavex.mine.view.myqualifications

import com.dordavex.basemodule.dialog.CommonAuthPopupWindow

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * commonAuthPopupWindow 的可变属性引用
 */
class MyQualificationsActivityShowIsCancelDialogClosure2 ( private val activity: MyQualificationsActivity) : MutablePropertyReference0Impl(
    activity, MyQualificationsActivity::class.java, "commonAuthPopupWindow", "getCommonAuthPopupWindow()Lcom/dordavex/basemodule/dialog/CommonAuthPopupWindow;", 0) {

    override fun get(): Any? {
        return activity.commonAuthPopupWindow
    }
    override fun set(value: Any?) {
        // The cast lets null through, which clears the field; a non-popup value throws
        // ClassCastException.
        activity.commonAuthPopupWindow = value as CommonAuthPopupWindow?
    }

}
