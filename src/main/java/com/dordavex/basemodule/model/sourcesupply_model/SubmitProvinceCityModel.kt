/*
 * Pairs an id with a mutable City list that callers can change in place.
 */
package com.dordavex.basemodule.model.sourcesupply_model

data class SubmitProvinceCityModel(
    val id: String,
    val cities: MutableList<City>,
)
