/*
 * Dictionary entry that pairs a code with its display name.
 */
package com.dordavex.basemodule.model

data class GetDictionaryCodeListModel(
    val code: String,
    val name: String
)
