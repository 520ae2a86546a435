/*
 * Holds one process-wide SDK context. initialize reads the app's settings file through
 * MaterialGenApplicationSetting and stores a new instance, and every later call reaches it through
 * getInstance. The instance keeps the app context, the settings and the credentials, and
 * getAuthorizationToken picks the access token once one was set, else the API key. The static LOCK
 * guards the instance reference and both credentials, so setters and readers on different threads
 * see each other's writes. toBundle packs the identity that HianalyticsLogUtils.assembleAppInfo
 * reads back by the same keys.
 */
package com.huawei.hms.materialgeneratesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.materialgeneratesdk.common.agc.MaterialGenApplicationSetting;

/**
 * The SDK's application: the app's context, its settings and the API key or access token that
 * authorizes every call. initialize must run before the first call.
 */
public class MaterialGenApplication {
    private static final Object LOCK = new Object();

    /**
     * Each initialize replaces the whole instance, so a key or token set on the earlier instance
     * is lost and must be set again.
     */
    private static MaterialGenApplication instance;

    private final Context appContext;

    private final MaterialGenApplicationSetting appSetting;

    private String apiKey;

    private String accessToken;

    private boolean isAccessTokenSet;

    private MaterialGenApplication(Context context, MaterialGenApplicationSetting setting) {
        this.appContext = context;
        this.appSetting = setting;
        // The key from the settings file is only the starting value, and setApiKey overrides it.
        this.apiKey = setting.getApiKey();
    }

    /**
     * Creates the application from the app's settings file, replacing any earlier one.
     *
     * @param context any context of the app
     * @return the application
     */
    public static MaterialGenApplication initialize(Context context) {
        // Falls back to the given context when it has no application context, so the long-lived
        // instance normally keeps the app's context rather than an activity's.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        synchronized (LOCK) {
            instance = new MaterialGenApplication(app, MaterialGenApplicationSetting.fromResource(app));
            return instance;
        }
    }

    public static MaterialGenApplication getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                throw new IllegalStateException("Please call MaterialGenApplication.initialize(Context) first.");
            }
            return instance;
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public MaterialGenApplicationSetting getAppSetting() {
        return appSetting;
    }

    public void setApiKey(String key) {
        synchronized (LOCK) {
            this.apiKey = key;
        }
    }

    /**
     * Once set, the token replaces the API key as the authorization.
     */
    public void setAccessToken(String token) {
        synchronized (LOCK) {
            this.accessToken = token;
            // Nothing ever resets the flag, so even setAccessToken(null) stops the API key from
            // being used and makes getAuthorizationToken throw "access token is empty".
            this.isAccessTokenSet = true;
        }
    }

    public String getAuthorizationToken() {
        synchronized (LOCK) {
            String token = isAccessTokenSet ? accessToken : apiKey;
            if (TextUtils.isEmpty(token)) {
                throw new NullPointerException(isAccessTokenSet ? "access token is empty" : "please set your app apiKey");
            }
            return token;
        }
    }

    /**
     * The app's identity as analytics reads it.
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("appid", appSetting.getAppId());
        result.putString("appName", appName());
        result.putString("packageName", appSetting.getPackageName());
        // The SDK version stored under this key is what assembleAppInfo reports as the version.
        result.putString("com.huawei.hms.client.service.name:modeling3d-material-generate", BuildConfig.VERSION_NAME);
        result.putBoolean("openHa", appSetting.getAcceptHa());
        result.putString("countryCode", appSetting.getRegion());
        return result;
    }

    private String appName() {
        PackageManager packageManager = appContext.getPackageManager();
        return appContext.getApplicationInfo().loadLabel(packageManager).toString();
    }
}
