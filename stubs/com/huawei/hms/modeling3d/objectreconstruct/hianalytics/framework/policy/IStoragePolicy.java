/*
 * Stand-in for the HiAnalytics framework's storage policy type.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework.policy;

public interface IStoragePolicy {
}
