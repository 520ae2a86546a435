/*
 * Static lookups of per-service settings from the ConfigManager singleton, keyed by service tag;
 * the storage handler is read from the service's framework config, while the storage policy comes
 * from the manager directly.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.storage.IStorageHandler;
import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.data.ConfigManager;
import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.data.HAFrameworkConfig;
import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.policy.IStoragePolicy;

public class ConfigAccessor {
   public static HAFrameworkConfig getHAFrameworkConfig(String serviceTag) {
       HAFrameworkConfig config =  ConfigManager.getInstance().getHAFrameworkConfigInfo(serviceTag);
       return config;
   }

    public static IStorageHandler getStorageHandler(String serviceTag) {
        HAFrameworkConfig frameworkConfig = getHAFrameworkConfig(serviceTag);
        // When no config is registered for the tag, this returns null, so callers must check the
        // result.
        if (frameworkConfig != null) {
            return frameworkConfig.getStorageHandler();
        }
        return null;
    }

    public static IStoragePolicy getStoragePolicy(String serviceTag) {
        return ConfigManager.getInstance().getPolicy(serviceTag);
    }
}
