/*
 * Stand-in for the HiAnalytics core's SharedPreferences storage.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

import android.content.Context;

public class SpStorage {
    public static String getString(String spName, String key, String defaultValue) {
        Context context = ConfigStore.getContext();
        return context == null ? defaultValue
                : context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(String spName, String key, String value) {
        Context context = ConfigStore.getContext();
        if (context != null) {
            context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
