package com.dordavex.basemodule.model.mine_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *  auth public account info model
 */
@Parcelize
data class PublicAccountAuthDetailModel(
    val bankAccount:String,
    val bankAccountName:String,
    val bankCityId:String,
    val bankCityName:String,
    val bankCode:String,
    val bankProvinceId:String,
    val bankProvinceName:String,
    val braBankName:String,
    val changeTimes:String,
    val companyCarrierId:String
):Parcelable
