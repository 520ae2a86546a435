/*
 * Stand-in for the motion-capture SDK's copy of the HiAnalytics framework's per-service config:
 * the collector's storage is not rebuilt, so it has no storage handler.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.data;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.core.storage.IStorageHandler;

public class FrameworkConfigInfo {
    public IStorageHandler getStorageHandler() {
        return null;
    }
}
