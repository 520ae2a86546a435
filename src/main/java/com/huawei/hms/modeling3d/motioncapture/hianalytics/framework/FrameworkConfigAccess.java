/*
 * Looks up per-tag framework settings through the ConfigManager singleton: the config info, the
 * storage handler carried by that info, and the storage policy. When no config info exists for a
 * tag, the handler lookup returns null instead of throwing.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.core.storage.IStorageHandler;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.data.ConfigManager;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.data.FrameworkConfigInfo;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.policy.IStoragePolicy;

public class FrameworkConfigAccess {
    public static FrameworkConfigInfo getFrameworkConfig(String tag) {
        return ConfigManager.getInstance().getHAFrameworkConfigInfo(tag);
    }

    public static IStorageHandler getStorageHandler(String tag) {
        FrameworkConfigInfo frameworkConfig = getFrameworkConfig(tag);
        if (frameworkConfig != null) {
            return frameworkConfig.getStorageHandler();
        }
        return null;
    }

    /**
     * The policy comes straight from ConfigManager, not from the FrameworkConfigInfo used for the
     * handler.
     */
    public static IStoragePolicy getStoragePolicy(String tag) {
        return ConfigManager.getInstance().getPolicy(tag);
    }
}
