/*
 * Stand-in for the HiAnalytics core's per-app, per-type identity config.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

public class UuidConfig {
    public String channel;
    public String uuid;
    public boolean enabled;
    public String sdkUuid;
}
