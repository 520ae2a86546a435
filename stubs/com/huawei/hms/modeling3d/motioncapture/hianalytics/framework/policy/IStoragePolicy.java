/*
 * Stand-in for the motion-capture SDK's copy of the HiAnalytics framework's storage policy type.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.policy;

public interface IStoragePolicy {
}
