/*
 * Per-type reporting settings held in public fields. AnalyticsInfoUtils reads androidId and
 * channelEnabled from here.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

/**
 * 服务日志用例配置
 */
public class TypeConfig {

    public String imei;

    public boolean isAllowed;

    public boolean channelEnabled;
    /**
     * android id
     */
    public String androidId;

    public String oaid;

    public String country;

    public boolean ignoreUuid;

    public boolean uuidEnabled;
}
