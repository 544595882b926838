/*
 * Initialisation callback for CameraNativeHelper that maps an error code to a readable message and
 * writes it to the debug log.
 */
package com.dordavex.mine.view.myqualifications

import com.baidu.ocr.ui.camera.CameraNativeHelper
import com.dordavex.basemodule.common.Logger

object MyQualificationsEnterprise1of4FragmentInitAccessTokenLicenseFileOnResultClosure1x1 : CameraNativeHelper.CameraNativeInitCallback {
    override fun onError(errorCode: Int, e: Throwable?) {
        val msg =
            when (errorCode) {
                10 -> "加载so失败，请确保apk中存在ui部分的so"
                11 -> "授权本地质量控制token获取失败"
                12 -> "本地质量控制"
                else -> "$errorCode"
            }
        // Codes not listed above are logged as the number itself, and the Throwable is not used.
        Logger.d("123===", "本地质量控制初始化错误，错误原因： $msg")
    }
}
