/*
 * Stand-in for the motion-capture SDK's copy of the HiAnalytics core's tag helper: a class's
 * simple name.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics;

public class ClassTags {
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
