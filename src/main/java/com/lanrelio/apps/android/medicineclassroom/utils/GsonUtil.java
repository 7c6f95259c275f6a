/*
 * Hands out one shared Gson, created lazily when the nested holder class first loads on a
 * getInstance call.
 */
package com.lanrelio.apps.android.medicineclassroom.utils;

import com.google.gson.Gson;

/**
 * Gson单例工具类
 */

public class GsonUtil {

    private static Gson mInstance;

    private GsonUtil() {
    }

    public static Gson getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {

        private static final Gson mInstance = new Gson();
    }
}
