/*
 * Reads and writes strings and booleans in the application's default SharedPreferences. The
 * preferences are looked up on each call through the application context. Missing keys read as
 * null or as the given default.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 的简单封装，所有键都存在应用默认的偏好文件里
 *
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        // The application context is used, so whatever context a caller passes reaches the same
        // preferences.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 读取字符串，没有保存过时返回 null
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 读取布尔值，没有保存过时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
