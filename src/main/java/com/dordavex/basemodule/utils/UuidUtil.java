/*
 * Returns a random UUID as 32 hex characters, with its four hyphens removed.
 */
package com.dordavex.basemodule.utils;

import java.util.UUID;

public class UuidUtil {

    /**
     * 32 位 UUID（去掉 "-"）
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
