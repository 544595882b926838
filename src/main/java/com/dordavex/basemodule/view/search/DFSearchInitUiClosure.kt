/*
 * Bound mutable property reference to DFSearch's mFragment; get returns the current field value
 * and set assigns it.
 */
package com.dordavex.basemodule.view.search

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

class DFSearchInitUiClosure(search: DFSearch) :
    MutablePropertyReference0Impl(search, DFSearch::class.java, "mFragment", "getMFragment()Landroidx/fragment/app/Fragment;", 0) {


    override fun get(): Any? {
        return (this.receiver as DFSearch).mFragment
    }

    /**
     * A non-null value of any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as DFSearch).mFragment = value as Fragment?
    }


}
