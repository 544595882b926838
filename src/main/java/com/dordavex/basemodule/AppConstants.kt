package com.dordavex.basemodule

import com.dordavex.basemodule.common.QiyaApp

/**
 * 全局常量
 */
object AppConstants {

    /**
     * 客服电话
     */
    @JvmStatic
    val servicePhone: String
        get() = QiyaApp.getInstance().getString(R.string.service_phone)

    /**
     * 上传图片最多张数
     */
    @JvmStatic
    val maxPictureCount: Int = 9
}
