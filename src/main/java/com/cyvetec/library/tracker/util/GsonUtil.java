/*
 * Wraps two shared Gson instances: toJson pretty-prints, toNormalJson emits compact JSON, and
 * fromJson parses with the pretty-printing instance.
 */
package com.cyvetec.library.tracker.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {

    private static final Gson mGsonInstance = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private static final Gson mNormalGsonInstance = new GsonBuilder().create();

    public static String toJson(Object object) {
        return mGsonInstance.toJson(object);
    }

    public static String toNormalJson(Object object) {
        return mNormalGsonInstance.toJson(object);
    }

    /**
     * Returns null instead of throwing on malformed JSON, so callers must check for null.
     */
    public static <T> T fromJson(String jsonStr, Class<T> clz) {
        T t = null;
        try {
            t = mGsonInstance.fromJson(jsonStr, clz);
        } catch (JsonSyntaxException jsonSyntaxException) {
        }

        return t;
    }
}
