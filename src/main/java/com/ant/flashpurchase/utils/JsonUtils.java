package com.ant.flashpurchase.utils;

import com.google.gson.Gson;

/**
 * Json解析工具类
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {

    }

    /**
     * Parses json into cls. Null or empty json gives null; malformed json throws
     * JsonSyntaxException, as Gson does.
     */
    public static <T> T getModelByGson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
