/*
 * Stand-in for the HiAnalytics core's holder of the shared cache state.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

public class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public final CacheState cacheState = new CacheState();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }
}
