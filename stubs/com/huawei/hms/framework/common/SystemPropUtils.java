/*
 * Stand-in for HMS framework-common's SystemPropUtils: reads a system property through the given
 * class's static (String, String) getter, such as android.os.SystemProperties.get.
 */
package com.huawei.hms.framework.common;

public class SystemPropUtils {
    public static String getProperty(String method, String key, String className, String defaultValue) {
        try {
            Object value = Class.forName(className).getMethod(method, String.class, String.class)
                    .invoke(null, key, defaultValue);
            return value == null ? defaultValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
