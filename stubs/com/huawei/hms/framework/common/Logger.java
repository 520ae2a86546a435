/*
 * Stand-in for HMS framework-common's Logger: writes to android.util.Log.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
