/*
 * Stand-in for the HiAnalytics framework's ConfigManager. No service registers a framework config
 * or a storage policy with this stand-in, so every lookup finds none.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.data;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.policy.IStoragePolicy;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public HAFrameworkConfig getHAFrameworkConfigInfo(String serviceTag) {
        return null;
    }

    public IStoragePolicy getPolicy(String serviceTag) {
        return null;
    }
}
