/*
 * Stand-in for the HiAnalytics core's value check: a value is valid when present and no longer
 * than maxLength.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

public class ValueValidator {
    public static boolean isValid(String name, String value, int maxLength) {
        return value != null && !value.isEmpty() && value.length() <= maxLength;
    }
}
