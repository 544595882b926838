/*
 * Parcelable filter option; a no-argument instance is the catch-all entry, id ALL (-1) and name
 * 全部.
 */
package com.dordavex.basemodule.model.sourcesupply_model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterCommonModel(
    val id: Long = ALL,
    val name: String = "全部"
) : Parcelable {

    companion object {

        const val ALL = -1L
    }
}
