package com.dordavex.basemodule;

import com.dordavex.basemodule.common.QiyaApp;

/**
 * 全局常量
 */
public class AppConstants {

    /**
     * 客服电话
     */
    public static String getServicePhone() {
        return QiyaApp.getInstance().getString(R.string.service_phone);
    }
}
