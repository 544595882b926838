/*
 * Static helpers that turn JSON text into model objects with Gson, returning null instead of
 * throwing when parsing fails.
 */
package com.dordavex.loginmodule.common;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    /**
     * The cast to T is unchecked, so a T that does not match clazz fails later at the caller;
     * malformed input prints the stack trace and yields null.
     */
    public static <T> T jsonStringToModel(String jsonString, Class<?> clazz) {
        try {
            return (T) new Gson().fromJson(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> jsonStringToList(String jsonString, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            List<T> mList = new ArrayList<>();
            // Input must be a JSON array. An object, bad JSON or any element that fails conversion
            // makes the whole call return null, while "[]" gives an empty list.
            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            for (JsonElement elem : array) {
                mList.add(gson.fromJson(elem, clazz));
            }
            return mList;
        } catch (Exception e) {
            return null;
        }
    }
}
