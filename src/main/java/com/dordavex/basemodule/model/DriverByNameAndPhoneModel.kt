/*
 * Driver record with id, identity number, name and phone, all strings.
 */
package com.dordavex.basemodule.model

data class DriverByNameAndPhoneModel(
    val driverId: String,
    val driverIdentityNumber: String,
    val driverName: String,
    val driverPhone: String
)
