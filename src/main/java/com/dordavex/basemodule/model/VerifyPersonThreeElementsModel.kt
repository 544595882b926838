package com.dordavex.basemodule.model

/**
 * 个人三要素（姓名、身份证、手机号）核验结果
 */
data class VerifyPersonThreeElementsModel(
    val isSuccess: Boolean = false
)
