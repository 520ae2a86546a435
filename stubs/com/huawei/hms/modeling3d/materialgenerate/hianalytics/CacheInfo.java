/*
 * Stand-in for the HiAnalytics core's values shared by all apps and types.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

public class CacheInfo {
    public String channel;
    public String androidId;
    public int reportMode;
    public String appId;
}
