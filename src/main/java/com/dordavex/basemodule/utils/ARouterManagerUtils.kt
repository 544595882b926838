package com.dordavex.basemodule.utils

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter

// Smallest part of ARouterManagerUtils (the full first-commit file waits in src/excluded for the search screens).
object ARouterManagerUtils {

    const val GOTO_LM_REGISTER_ACTIVITY = "/lm/RegisterActivity"

    /**
     * 注册页，请求码 1002
     */
    @JvmStatic
    fun gotoLMRegisterActivity(activity: AppCompatActivity, type: Int) {
        ARouter.getInstance().build(GOTO_LM_REGISTER_ACTIVITY)
            .withInt("type", type)
            .navigation(activity, 1002)
    }
}
