/*
 * Converts an object to a string map by serializing it to JSON and reading that JSON back as
 * Map<String, String>.
 */
package com.dordavex.basemodule.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 转换
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * 对象转成 Map（键为字段名，空字段不出现）
     */
    public static Map<String, String> toMap(Object o) {
        // Every JSON value must be a primitive, because Gson cannot read an object or array as a
        // String. A boolean comes back as its text, such as "true".
        return GSON.fromJson(GSON.toJson(o), new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
