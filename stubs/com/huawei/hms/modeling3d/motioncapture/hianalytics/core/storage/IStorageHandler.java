/*
 * Stand-in for the motion-capture SDK's copy of the HiAnalytics core's storage handler type.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.core.storage;

public interface IStorageHandler {
}
