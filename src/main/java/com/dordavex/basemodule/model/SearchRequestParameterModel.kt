package com.dordavex.basemodule.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 搜索页的请求参数：id（如承运商 id）、输入框的初始文字、列表中的条目位置
 */
@Parcelize
data class SearchRequestParameterModel(
    val id: String = "",
    val initInputTextStr: String = "",
    val itemPosition: Int = 0
) : Parcelable
