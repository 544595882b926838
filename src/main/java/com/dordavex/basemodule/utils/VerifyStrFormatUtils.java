/*
 * Static checks on the shape of phone number and password strings.
 */
package com.dordavex.basemodule.utils;

/**
 * 类注释 校验字符串格式
 */

public class VerifyStrFormatUtils {


    // 验证手机号
    public static boolean phoneNumFormat(String phone) {
        // The whole string must be exactly 11 digits.
        return phone.matches("\\d{11}");
    }

    // 验证密码
    public static boolean pwdFormat(String pwd) {
        // Accepts 6 to 20 characters, none of them CJK ideographs.
        return pwd.matches("[^\\u4e00-\\u9fa5]{6,20}$");
    }

}
