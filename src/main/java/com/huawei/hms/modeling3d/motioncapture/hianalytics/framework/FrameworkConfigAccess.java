package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.core.storage.IStorageHandler;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.data.ConfigManager;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.data.FrameworkConfigInfo;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.policy.IStoragePolicy;

public class FrameworkConfigAccess {
    public static FrameworkConfigInfo getFrameworkConfig(String str) {
        return ConfigManager.getInstance().getHAFrameworkConfigInfo(str);
    }

    /**
     * Returns null when no framework config is registered under this tag, so callers must check
     * before using the handler.
     */
    public static IStorageHandler getStorageHandler(String str) {
        FrameworkConfigInfo frameworkConfig = getFrameworkConfig(str);
        if (frameworkConfig != null) {
            return frameworkConfig.getStorageHandler();
        }
        return null;
    }

    /**
     * The policy comes straight from ConfigManager, not from the framework config.
     */
    public static IStoragePolicy getStoragePolicy(String str) {
        return ConfigManager.getInstance().getPolicy(str);
    }
}
