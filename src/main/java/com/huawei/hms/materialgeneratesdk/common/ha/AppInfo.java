/*
 * Immutable snapshot that assembleAppInfo fills from MaterialGenApplication.toBundle, one value
 * per bundle key.
 */
package com.huawei.hms.materialgeneratesdk.common.ha;

/**
 * The app as analytics reports it.
 */
public class AppInfo {
    private final String packageName;

    private final String appId;

    /**
     * Filled from the SDK version key of the bundle, so it holds the SDK's version, not the app's;
     * getCpVersionName gives the app's.
     */
    private final String version;

    private final String appName;

    private final String countryCode;

    public AppInfo(String packageName, String appId, String version, String appName, String countryCode) {
        this.packageName = packageName;
        this.appId = appId;
        this.version = version;
        this.appName = appName;
        this.countryCode = countryCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public String getAppName() {
        return appName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
