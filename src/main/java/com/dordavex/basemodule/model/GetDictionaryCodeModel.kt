package com.dordavex.basemodule.model

/**
 * 数据字典查询结果
 */
data class GetDictionaryCodeModel(
    val codeList: List<GetDictionaryCodeListModel>
)
