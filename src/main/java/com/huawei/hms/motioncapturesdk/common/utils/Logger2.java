/*
 * Prefixes each tag with "MotionCapture_" and writes at once, with no filter on the build type.
 */
package com.huawei.hms.motioncapturesdk.common.utils;

import android.util.Log;

/**
 * Log facade of the motion-capture SDK over android.util.Log.
 */
public class Logger2 {
    private static final String PREFIX = "MotionCapture_";

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
