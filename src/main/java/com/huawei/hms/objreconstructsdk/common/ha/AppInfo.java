/*
 * Holds the calling app's identity and analytics opt-in, read only through getters;
 * HianalyticsLogUtils.assembleAppInfo fills it from a Bundle and HianalyticsLogProvider reads it
 * to decide whether reporting is allowed.
 */
package com.huawei.hms.objreconstructsdk.common.ha;

/**
 * 应用信息实体
 *
 */
public class AppInfo {
    private String packageName;

    private String appId;

    private String version;

    private String appName;

    private String countryCode;

    /**
     * Only consulted when the device country is not CN; false there forbids reporting.
     */
    private boolean openHa;

    /**
     * Leaves every string null and openHa false, which means reporting is forbidden outside CN;
     * used when no Bundle is supplied.
     */
    public AppInfo() {

    }

    public AppInfo(String packageName,
                   String appId,
                   String version,
                   String appName,
                   boolean openHa,
                   String countryCode) {
        this.packageName = packageName;
        this.appId = appId;
        this.version = version;
        this.appName = appName;
        this.openHa = openHa;
        this.countryCode = countryCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isOpenHa() {
        return openHa;
    }
}
