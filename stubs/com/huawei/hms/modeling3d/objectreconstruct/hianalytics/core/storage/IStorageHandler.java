/*
 * Stand-in for the HiAnalytics core's storage handler type.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.storage;

public interface IStorageHandler {
}
