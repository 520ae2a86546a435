/*
 * Base for analytics events: a subclass fills the API name, result, cost time and status code
 * through the setters, and getEventData merges a fixed block of app, device and network fields
 * from getCommonData with the subclass's own fields from getCustomizedData. Those four fields are
 * read only when the map is built, so the setters must run before getEventData for their values to
 * appear.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.event;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.common.ha.AppInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogUtils;

import java.util.LinkedHashMap;

public abstract class BaseInfoGatherEvent {
    /**
     * Every subclass shown returns TYPE_MAINT from getType.
     */
    public static final int TYPE_MAINT = 1;
    public static final int TYPE_OPERATE = 0;
    public static final int FAILED = 1;
    public static final int SUCCEEDED = 0;

    /**
     * Defaults describe a successful call with zero cost and an empty API name, so an event built
     * without setters still reports non-null values for these keys.
     */
    protected String result = "0";
    protected String apiName = "";
    protected String costTime = "0";
    protected int statusCode = SUCCEEDED;

    /**
     * App identity comes from assembleAppInfo applied to getAppInfo's bundle, and device details
     * come from the application context; callTime is the moment this map is built, not when the
     * event was created.
     */
    private LinkedHashMap<String, String> getCommonData(Context context) {
        AppInfo appInfo = HianalyticsLogUtils.assembleAppInfo(context, getAppInfo());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("package", appInfo.getPackageName());
        linkedHashMap.put("appid", appInfo.getAppId());
        linkedHashMap.put("appName", appInfo.getAppName());
        linkedHashMap.put("version", appInfo.getVersion());
        linkedHashMap.put("service", "3DModelingKit");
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
        linkedHashMap.put("taskType", "1");
        return linkedHashMap;
    }

    /**
     * Adds the service-name entry holding getVersion() to the bundle from
     * MaterialGenApplication.toBundle(), so a subclass overriding getVersion changes what
     * assembleAppInfo receives.
     */
    public Bundle getAppInfo() {
        Bundle bundle = MaterialGenApplication.getInstance().toBundle();
        bundle.putString("com.huawei.hms.client.service.name:modeling3d-material-generate", getVersion());
        return bundle;
    }

    public abstract LinkedHashMap<String, String> getCustomizedData();

    public String getEventId() {
        return "60000";
    }

    /**
     * Common fields go in first, then customized ones; putAll would replace a repeated key's value
     * in place, though no subclass shown reuses a common key. Because this method is final, every
     * subclass keeps this order.
     */
    public final LinkedHashMap<String, String> getEventData(Context context) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.putAll(getCommonData(context));
        linkedHashMap.putAll(getCustomizedData());
        return linkedHashMap;
    }

    protected String getVersion() {
        return "1.3.0.301";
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

    public abstract int getType();
}
