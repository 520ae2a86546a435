/*
 * Holds a single boxed flag, ENABLED, which is set to false.
 */
package com.huawei.hms.motioncapturesdk.api;

public final class MotionCaptureFlags {
    public static final Boolean ENABLED = false;
}
