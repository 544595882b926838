/*
 * Parcelable bank id and name pair that can be passed in Intents and Bundles.
 */
package com.dordavex.basemodule.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BankNameModel(
    val id: String,
    val name: String
) : Parcelable
