/*
 * Bound, writable reference to one fragment's existAccountAuthPopupWindow; get returns the
 * fragment's current popup, which may be null, and set assigns the given value to it.
 */
package com.dordavex.mine.view.myqualifications

import com.dordavex.basemodule.dialog.CommonAuthPopupWindow

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * existAccountAuthPopupWindow 的可变属性引用
 */
class MyQualificationsEnterprise1of4FragmentExistAccountClosure ( private val fragment: MyQualificationsEnterprise1of4Fragment) : MutablePropertyReference0Impl(
    fragment, MyQualificationsEnterprise1of4Fragment::class.java, "existAccountAuthPopupWindow", "getExistAccountAuthPopupWindow()Lcom/dordavex/basemodule/dialog/CommonAuthPopupWindow;", 0) {

    override fun get(): Any? {
        return fragment.existAccountAuthPopupWindow
    }
    override fun set(value: Any?) {
        // Null clears the field; a value of another type throws ClassCastException.
        fragment.existAccountAuthPopupWindow = value as CommonAuthPopupWindow?
    }

}
