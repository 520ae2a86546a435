/*
 * Stand-in for the HiAnalytics framework's per-service config: the collector's storage is not
 * rebuilt, so it has no storage handler.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.data;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.storage.IStorageHandler;

public class HAFrameworkConfig {
    public IStorageHandler getStorageHandler() {
        return null;
    }
}
