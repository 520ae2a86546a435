/*
 * Stand-in for the motion-capture SDK's copy of the HiAnalytics framework's ConfigManager. No
 * service registers a framework config or a storage policy with this stand-in, so every lookup
 * finds none.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.data;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.policy.IStoragePolicy;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public FrameworkConfigInfo getHAFrameworkConfigInfo(String serviceTag) {
        return null;
    }

    public IStoragePolicy getPolicy(String serviceTag) {
        return null;
    }
}
