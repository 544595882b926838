/*
 * Bound mutable property reference to the mNoDataFragment field of the DFSearch given at
 * construction, so that field can be read or assigned through it.
 */
package com.dordavex.basemodule.view.search

import com.dordavex.basemodule.view.nodata.NoDataFragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

class DFSearchHintNoDataFragmentClosure(search: DFSearch) :
    MutablePropertyReference0Impl(search, DFSearch::class.java, "mNoDataFragment", "getMNoDataFragment()Lcom/dordavex/basemodule/view/nodata/NoDataFragment;", 0) {


    override fun get(): Any? {
        return (this.receiver as DFSearch).mNoDataFragment
    }

    /**
     * Null clears the field, and a value that is not a NoDataFragment fails the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as DFSearch).mNoDataFragment = value as NoDataFragment?
    }


}
