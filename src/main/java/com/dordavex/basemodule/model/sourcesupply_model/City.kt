/*
 * Wraps a single string id, the element type of SubmitProvinceCityModel's cities list.
 */
package com.dordavex.basemodule.model.sourcesupply_model

data class City(val id : String)
