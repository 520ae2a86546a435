/*
 * Stand-in for the HiAnalytics core's HiLog: writes to android.util.Log. "sw" is a warning that
 * may hold sensitive text.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.log;

import android.util.Log;

public class HiLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void sw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String method, String msg) {
        Log.e(tag, method + ": " + msg);
    }
}
