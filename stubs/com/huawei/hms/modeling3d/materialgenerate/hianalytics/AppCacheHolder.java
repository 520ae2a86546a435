/*
 * Stand-in for the HiAnalytics core's holder of the shared cache.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

public class AppCacheHolder {
    private static final AppCacheHolder INSTANCE = new AppCacheHolder();

    public final CacheInfo cacheInfo = new CacheInfo();

    public static AppCacheHolder getInstance() {
        return INSTANCE;
    }
}
