package com.dordavex.basemodule.utils;

/**
 * 字符串校验
 */
public class StringUtils {

    /**
     * 手机号（可带空格，如 "138 1234 5678"）
     */
    public static boolean checkMobileNumSpace(String phone) {
        return phone != null && phone.replace(" ", "").matches("1\\d{10}");
    }

    /**
     * 验证码（或密码）至少 6 位
     */
    public static boolean checkMsgCode(String code) {
        return code != null && code.length() >= 6;
    }

    /**
     * 姓名：2~20 位中文或字母
     */
    public static boolean checkName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5a-zA-Z]{2,20}");
    }
}
