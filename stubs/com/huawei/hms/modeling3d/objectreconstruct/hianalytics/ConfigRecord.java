/*
 * Stand-in for the HiAnalytics core's per-app, per-type record.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

public class ConfigRecord {
    public String channel;
    public String uuid;
    public boolean uuidEnabled;
    public String sdkUuid;
}
