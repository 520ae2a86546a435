/*
 * Each call prefixes the tag and writes at once; the isDebug overloads filter the message first.
 */
package com.huawei.hms.materialgeneratesdk.common.utils;

import android.util.Log;

import com.huawei.hms.materialgeneratesdk.BuildConfig;

/**
 * Log facade of the SDK over android.util.Log. A message flagged as debug may carry details such as
 * addresses or server text, and is written only in a debug build.
 */
public class SmartLog {
    private static final String PREFIX = "MaterialGen_";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg, boolean isDebug) {
        // A message not flagged as debug is always written, and a flagged one only when DEBUG is
        // true. BuildConfig sets DEBUG to false, so flagged messages are dropped.
        if (!isDebug || BuildConfig.DEBUG) {
            i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, boolean isDebug) {
        if (!isDebug || BuildConfig.DEBUG) {
            e(tag, msg);
        }
    }
}
