/*
 * Logging helpers that prefix every tag, for example tag "Upload" becomes "Modeling3d_Upload". The
 * overloads with a flag log unconditionally when the flag is false, and only in a debug build when
 * it is true.
 */
package com.huawei.hms.objreconstructsdk.common.utils;

import android.util.Log;

import com.huawei.hms.objreconstruct.BuildConfig;

/**
 * Log facade of the SDK over android.util.Log. A message flagged as debug may carry details such as
 * addresses or server text, and is written only in a debug build.
 */
public class SmartLog {
    private static final String PREFIX = "Modeling3d_";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg, boolean isDeBug) {
        // With isDeBug false the message is always written; with true it is written only when
        // BuildConfig.DEBUG is set.
        if (!isDeBug || BuildConfig.DEBUG) {
            i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, boolean isDeBug) {
        // Same gate as the info variant: a flagged message is dropped in a release build.
        if (!isDeBug || BuildConfig.DEBUG) {
            e(tag, msg);
        }
    }
}
