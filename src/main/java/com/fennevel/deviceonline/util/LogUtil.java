/*
 * Static pass-throughs to android.util.Log at error and info level, with the tag and message
 * passed unchanged.
 */
package com.fennevel.deviceonline.util;

import android.util.Log;

/**
 * 日志工具类，对 android.util.Log 的简单封装
 *
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
