/*
 * Stand-in for the HiAnalytics core's values shared by all apps and types.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

public class CacheState {
    public int mode;
    public String identifier;
    public String channel;
    public String androidId;
}
