/*
 * Exposes the fragment's commonAuthPopupWindow as a mutable bound property reference. Reads and
 * writes go through the fragment instance given to the constructor, so whoever holds this object
 * can see or replace that fragment's popup.
 */
package com.dordavex.mine.view.myqualifications

import com.dordavex.basemodule.dialog.CommonAuthPopupWindow
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to [MyQualificationsEnterprise2of3Fragment.commonAuthPopupWindow].
 */
internal class MyQualificationsEnterprise2of3FragmentShowMore4DialogClosure(fragment: MyQualificationsEnterprise2of3Fragment) :
        MutablePropertyReference0Impl(fragment, MyQualificationsEnterprise2of3Fragment::class.java, "commonAuthPopupWindow",
                "getCommonAuthPopupWindow()Lcom/dordavex/basemodule/dialog/CommonAuthPopupWindow;", 0) {

    /**
     * Casts the stored receiver back to the fragment and returns its current popup, which may be
     * null if none was assigned yet.
     */
    override fun get(): Any? {
        return (receiver as MyQualificationsEnterprise2of3Fragment).commonAuthPopupWindow
    }

    /**
     * The cast to the non-nullable CommonAuthPopupWindow type fails for a null value or any other
     * type, so only a real popup can be stored.
     */
    override fun set(value: Any?) {
        (receiver as MyQualificationsEnterprise2of3Fragment).commonAuthPopupWindow = value as CommonAuthPopupWindow
    }
}
