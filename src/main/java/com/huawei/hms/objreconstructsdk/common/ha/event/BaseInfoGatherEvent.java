/*
 * Builds the key/value record for one analytics event. A subclass fills the protected result, API
 * name, cost time and status code through the setters, and supplies its own type and extra fields;
 * getEventData then merges device and app details with those fields. The common map goes in first
 * and the custom map second, so a custom key equal to a common key replaces the common value while
 * keeping its earlier position. Call the setters before getEventData, because the values are read
 * only when the map is built.
 */
package com.huawei.hms.objreconstructsdk.common.ha.event;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.common.ha.AppInfo;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogUtils;

import java.util.LinkedHashMap;

public abstract class BaseInfoGatherEvent {

    public static final int TYPE_OPERATE = 0;

    public static final int TYPE_MAINT = 1;

    public static final int SUCCEEDED = 0;

    public static final int FAILED = 1;

    /**
     * If a setter is never called, these defaults are reported: result "0", an empty API name,
     * cost "0" and SUCCEEDED.
     */
    protected String result = "0";

    protected String apiName = "";

    protected String costTime = "0";

    protected int statusCode = SUCCEEDED;

    public abstract int getType();

    public abstract LinkedHashMap<String, String> getCustomizedData();

    /**
     * Reads the protected fields at the moment it is called, so callTime is the clock at this call
     * and not when the measured operation ran. Device details come from the application context
     * rather than from the passed context.
     */
    private LinkedHashMap<String, String> getCommonData(Context context) {
        AppInfo appInfo = HianalyticsLogUtils.assembleAppInfo(context, getAppInfo());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("package", appInfo.getPackageName());
        linkedHashMap.put("appid", appInfo.getAppId());
        linkedHashMap.put("appName", appInfo.getAppName());
        linkedHashMap.put("version", appInfo.getVersion());
        linkedHashMap.put("service", HianalyticsConstants.KIT_SERVICE);
        linkedHashMap.put("operator", HianalyticsLogUtils.getOperator(context.getApplicationContext()));
        linkedHashMap.put("networkType", HianalyticsLogUtils.getNetworkType(context.getApplicationContext()));
        linkedHashMap.put("country", appInfo.getCountryCode());
        linkedHashMap.put("model", HianalyticsLogUtils.getDeviceType());
        linkedHashMap.put("EMUIVersion", HianalyticsLogUtils.getEmuiVersion());
        linkedHashMap.put("androidVersion", HianalyticsLogUtils.getAndroidVersion());
        linkedHashMap.put("deviceCategory", HianalyticsLogUtils.getDeviceCategory(context.getApplicationContext()));
        linkedHashMap.put("costTime", this.costTime);
        linkedHashMap.put("callTime", String.valueOf(System.currentTimeMillis()));
        linkedHashMap.put("cpAppVersion", HianalyticsLogUtils.getCpVersionName(context.getApplicationContext()));
        linkedHashMap.put("statusCode", String.valueOf(this.statusCode));
        linkedHashMap.put("result", this.result);
        linkedHashMap.put("apiName", this.apiName);
        // task type
        linkedHashMap.put("taskType", "0");
        return linkedHashMap;
    }

    protected String getVersion() {
        return "1.3.0.301";
    }

    /**
     * Starts from the application singleton's bundle and adds the service-name entry whose value
     * is getVersion(), so overriding getVersion changes the version that is reported.
     */
    public Bundle getAppInfo() {
        Bundle bundle = ReconstructApplication.getInstance().toBundle();
        bundle.putString("com.huawei.hms.client.service.name:modeling3d-reconstruct-obj", getVersion());
        return bundle;
    }

    public String getEventId() {
        return HianalyticsConstants.HASDK_EVENT_ID;
    }

    /**
     * This method is final, so subclasses cannot reorder the merge, and each call builds a fresh
     * map.
     */
    public final LinkedHashMap<String, String> getEventData(Context context) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.putAll(getCommonData(context));
        linkedHashMap.putAll(getCustomizedData());
        return linkedHashMap;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
