/*
 * Stand-in for the material SDK's copy of the HiAnalytics core's SharedPreferences storage: the
 * same as the reconstruction SDK's copy.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

public class SpStorage extends com.huawei.hms.modeling3d.objectreconstruct.hianalytics.SpStorage {
}
