/*
 * Stand-in for the motion-capture SDK's copy of the HiAnalytics core's HiLog: the same as the
 * reconstruction SDK's copy.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.core.log;

public class HiLog extends com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.log.HiLog {
}
