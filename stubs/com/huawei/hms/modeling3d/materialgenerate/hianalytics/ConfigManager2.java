/*
 * Stand-in for the HiAnalytics core's config registry of the material SDK. No analytics configs
 * are registered with this stand-in, so lookups find none; the context is the one AGConnect holds.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;

public class ConfigManager2 {
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static UuidConfig getUuidConfig(String appId, String type) {
        return null;
    }

    public static TypeConfig getTypeConfig(String appId, String type) {
        return null;
    }

    public static Context getContext() {
        AGConnectInstance instance = AGConnectInstance.getInstance();
        return instance == null ? null : instance.getContext();
    }
}
