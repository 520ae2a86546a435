/*
 * Stand-in for the material SDK's copy of the HiAnalytics core's device lookups: the same as the
 * reconstruction SDK's DeviceInfo.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

import android.content.Context;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.DeviceInfo;

public class DeviceIdUtils extends DeviceInfo {
    public static String getUuid(Context context) {
        return generateUuid(context);
    }
}
