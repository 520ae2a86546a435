/*
 * Stand-in for the HiAnalytics core's config store. No analytics records or entries are
 * configured with this stand-in, so lookups find none; the context is the one AGConnect holds.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;

public class ConfigStore {
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static ConfigRecord getRecord(String appId, String type) {
        return null;
    }

    public static ConfigEntry getEntry(String appId, String type) {
        return null;
    }

    public static Context getContext() {
        AGConnectInstance instance = AGConnectInstance.getInstance();
        return instance == null ? null : instance.getContext();
    }
}
