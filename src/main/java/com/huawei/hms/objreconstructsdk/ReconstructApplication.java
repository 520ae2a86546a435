package com.huawei.hms.objreconstructsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.objreconstructsdk.common.agc.ReconstructApplicationSetting;
import com.huawei.hms.objreconstructsdk.common.utils.ActivityMgr;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.log.LogHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class represents application-specific parameters.
 */
public class ReconstructApplication {

    /**
     * DEFAULT_APP_NAME.
     */
    public static final String DEFAULT_APP_NAME = "_DEFAULT_";
    /**
     * Registry of applications keyed by name, read and written only under LOCK. Initializing again
     * with an existing name replaces the stored instance.
     */
    static final Map<String, ReconstructApplication> INSTANCES = new HashMap<>();
    private static final String LOG_TAG = "ReconstructApplication";
    private static final Object LOCK = new Object();
    private final Context appContext;
    private final String appName;
    private final ReconstructApplicationSetting appSetting;
    private String accessToken;
    private String apiKey;
    private boolean setByCP = false;
    private boolean isAccessTokenSetByCP = false;

    protected ReconstructApplication(Context ctx, String name, ReconstructApplicationSetting setting) {
        this.appContext = ctx;
        this.appName = name;
        this.appSetting = setting;
        this.apiKey = appSetting.getApiKey();
        // Every constructed instance starts with setByCP true. So for the default app, getApiKey
        // fails only when the key is null or empty.
        this.setByCP = true;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. Returns null if the chain ends
     * without one.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private static List<String> getAllAppNames() {
        List<String> allAppNames = new ArrayList<>();
        synchronized (LOCK) {
            for (ReconstructApplication application : INSTANCES.values()) {
                allAppNames.add(application.getAppName());
            }
        }
        // Sorted so the error message in getInstance(String) lists names in a stable order.
        Collections.sort(allAppNames);
        return allAppNames;
    }

    /**
     * getAppList
     *
     * @param context applicaiton context
     * @return applicaiton list
     */
    public static List<ReconstructApplication> getAppList(Context context) {
        synchronized (LOCK) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    /**
     * Returns the default {@link ReconstructApplication} instance. If this function is called when no
     * application instance has been initialized before, the function will try to initialize one
     * with the context of {@link AGConnectInstance}.
     *
     * @return application instance
     * @throws IllegalStateException if the default app is needed but could not be initialized.
     */
    public static ReconstructApplication getInstance() {
        synchronized (LOCK) {
            ReconstructApplication application = INSTANCES.get(DEFAULT_APP_NAME);
            if (application == null) {
                // LOCK is reentrant, so initialize can take it again on this thread. Creates the
                // default app on first use from the AGConnect context.
                application = initialize(AGConnectInstance.getInstance().getContext());
                if (application == null) {
                    throw new IllegalStateException("Please call MLApplication.initialize(Context) to initialize application first.");
                }
            }
            return application;
        }
    }

    /**
     * Initializes the default application with settings read from resources.
     *
     * @param ctx not null
     * @return initialize application
     */
    public static ReconstructApplication initialize(Context ctx) {
        SmartLog.i(LOG_TAG, "initialize one para");
        synchronized (LOCK) {
            makeSureAGConnectInstanceInitialed(ctx);
            if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
                getInstance();
            }

            new ReconstructApplicationSetting.Factory().create();


            return initialize(ctx, ReconstructApplicationSetting.fromResource(ctx));
        }
    }

    private static void makeSureAGConnectInstanceInitialed(Context ctx) {
        if (AGConnectInstance.getInstance() == null) {
            AGConnectInstance.initialize(ctx);
        }
    }

    private static String readManifest(Context context) {
        try {
            ApplicationInfo app = null;
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            app = packInfo.applicationInfo;

            // Returns the label shown for the app. Any failure yields an empty string instead of
            // an exception.
            return app.loadLabel(packageManager).toString();

        } catch (PackageManager.NameNotFoundException ex) {

            SmartLog.e(LOG_TAG, "PackageManager NameNotFoundException");
        } catch (Resources.NotFoundException resourceNotFound) {
            SmartLog.e(LOG_TAG, "Resources NotFoundException");
        } catch (Exception e) {
            SmartLog.e(LOG_TAG, "readManifest Exception");
        }

        return "";
    }

    /**
     * Gets the API key.
     *
     * @return Returns the API key.
     */
    public String getApiKey() {
        SmartLog.i(LOG_TAG, LogHelper.newBuilder("get ky flag: ").append(setByCP).toString());
        synchronized (LOCK) {
            // Checks the default app's flag, not this instance's, together with this instance's
            // own key. An empty key is reported as NullPointerException.
            if (!getInstance().isSetByCP() || apiKey == null || apiKey.length() == 0) {
                throw new NullPointerException("please set your app apiKey");
            }
            return apiKey;
        }
    }

    /**
     * Gets the application context.
     *
     * @return Returns application context.
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * Gets the application name.
     *
     * @return Returns application name.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Gets the application configuration information.
     *
     * @return Returns <code>ReconstructApplicationSetting</code> with the information
     * of the application
     */
    public ReconstructApplicationSetting getAppSetting() {
        return appSetting;
    }

    /**
     * Gets the authorization token.
     *
     * @return Returns the authorization token
     */
    public String getAuthorizationToken() {
        synchronized (LOCK) {
            // Until setAccessToken has been called, the API key serves as the authorization.
            // Afterwards only the token is used, and an empty or null token throws even if an API
            // key exists.
            if (!isAccessTokenSetByCP) {
                return getApiKey();
            }
            if (!TextUtils.isEmpty(this.accessToken)) {
                return this.accessToken;
            }
            throw new NullPointerException("access token is empty");
        }
    }

    /**
     * Returns the unique key.
     *
     * @return Returns the unique key.
     */
    public String getUniqueKey() {
        return getUniqueKey(getAppName(), getAppSetting());
    }

    /**
     * Check whether the application is the default.
     *
     * @return <code>boolean</code> True or false.
     */
    public boolean isDefault() {
        return DEFAULT_APP_NAME.equals(getAppName());
    }

    /**
     * Check whether the application API key is set by the developer.
     *
     * @return <code>boolean</code> True or false.
     */
    public boolean isSetByCP() {
        return setByCP;
    }

    /**
     * Set access token.
     *
     * @param token access token.
     */
    public void setAccessToken(String token) {

        SmartLog.i(LOG_TAG, "set a tkn");
        synchronized (LOCK) {
            this.accessToken = token;
            // The flag is set even when the token is null, which makes later getAuthorizationToken
            // calls throw.
            this.isAccessTokenSetByCP = true;
        }
    }

    /**
     * Set API key.
     *
     * @param key API key.
     */
    public void setApiKey(String key) {
        SmartLog.i(LOG_TAG, "set a ky");
        synchronized (LOCK) {
            this.apiKey = key;
            setByCP = true;
            // A key set on a named app is copied to the default app as well. getInstance may
            // create the default app if none exists.
            if (!isDefault()) {
                getInstance().setApiKey(key);
                getInstance().setApiKeyByCP(true);
            }
        }
    }

    /**
     * Always returns null.
     */
    public <T> T get(Class<T> clazz) {
        return null;
    }

    /**
     * Sets whether the API key of an application is set by a developer.
     *
     * @param checked True or false.
     */
    public void setApiKeyByCP(boolean checked) {
        this.setByCP = checked;
    }

    public Bundle toBundle() {
        Bundle result = new Bundle();


        // Without a setting the bundle is returned empty.
        if (getAppSetting() != null) {

            result.putString("appid", getAppSetting().getAppId());
            result.putString("appName", readManifest(getAppContext()));
            result.putString("packageName", getAppSetting().getPackageName());
            result.putString("com.huawei.hms.client.service.name:modeling3d-reconstruct-obj", getAppSetting().getMLSdkVersion());

            result.putBoolean("openHa", getAppSetting().getAcceptHa());
            result.putString("countryCode", getAppSetting().getRegion());
        } else {
            SmartLog.w(LOG_TAG, "APP setting is null.");
        }
        return result;
    }

    @Override
    public String toString() {
        return LogHelper.newBuilder("appName=")
                .append(this.appName)
                .append(", appSetting=")
                .append(this.appSetting)
                .toString();
    }

    /**
     * Flags 11 mean URL_SAFE, NO_WRAP and NO_PADDING. For example, "_DEFAULT_" becomes
     * "X0RFRkFVTFRf". A null name or app id appears as "null", giving e.g. "X0RFRkFVTFRf+null".
     */
    public static String getUniqueKey(String appName, ReconstructApplicationSetting setting) {
        String base64AppName = null;
        if (appName != null) {
            base64AppName = Base64.encodeToString(appName.getBytes(Charset.defaultCharset()),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }

        String base64AppId = null;
        if ((setting != null) && (setting.getAppId() != null)) {
            base64AppId = Base64.encodeToString(setting.getAppId()
                    .getBytes(Charset.defaultCharset()),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }

        return base64AppName + "+" + base64AppId;
    }

    /**
     * Gets the application instance based on an application name.
     *
     * @param appName app name.
     * @return Returns the application instance.
     */
    public static ReconstructApplication getInstance(String appName) {
        synchronized (LOCK) {
            ReconstructApplication application = INSTANCES.get(appName);
            if (application == null) {
                // With no apps registered, the message ends after the colon with nothing listed.
                String availableAppNames = "";

                List<String> availableAppNameList = getAllAppNames();
                if (!availableAppNameList.isEmpty()) {
                    availableAppNames = "Available app names: " + TextUtils.join(", ", availableAppNameList);
                }

                String errorMessage = String.format(Locale.ENGLISH, "application doesn't exist. current available application names:%s", availableAppNames);

                throw new IllegalStateException(errorMessage);
            }

            return application;
        }
    }

    /**
     * Creates the default application with the given settings.
     *
     * @param ctx         Context interface.
     * @param appSetting, app setting
     * @return ReconstructApplication
     */
    public static ReconstructApplication initialize(Context ctx, ReconstructApplicationSetting appSetting) {
        SmartLog.i(LOG_TAG, "initialize two para");

        return initialize(ctx, appSetting, DEFAULT_APP_NAME);
    }

    public static ReconstructApplication initialize(Context context,
                                                    ReconstructApplicationSetting setting,
                                                    String appName) {

        // The application context is stored so the instance does not hold an Activity. The
        // caller's original context is still what gets passed to fromResource below.
        Context ctx = context.getApplicationContext() == null ? context : context.getApplicationContext();

        synchronized (LOCK) {
            makeSureAGConnectInstanceInitialed(ctx);


            if (setting == null) {
                new ReconstructApplicationSetting.Factory().create();
                setting = ReconstructApplicationSetting.fromResource(context);
            }

            ReconstructApplication application = new ReconstructApplication(ctx, appName, setting);
            // Replaces any application already registered under this name.
            INSTANCES.put(appName, application);


            // ActivityMgr is bound to the Application only when it has no current activity yet and
            // the context really is an Application.
            if ((ActivityMgr.INST.getCurrentActivity() == null) &&
                    ((ctx instanceof Application))) {
                ActivityMgr.INST.init((Application) ctx);
            }


            return application;
        }
    }
}
