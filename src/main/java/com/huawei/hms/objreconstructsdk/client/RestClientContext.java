/*
 * Supplies the application settings and default HTTP headers for REST calls. The constructor takes
 * settings from the application, or reads them from resources if it has none, and then starts
 * NetworkKit. getDefaultHeader fills a RestClientRequestHeaders.Builder with a request ID, the app
 * identity, the region, the certificate fingerprint, a bearer token and the SDK version, taken
 * from those settings and the manifest meta-data.
 */
package com.huawei.hms.objreconstructsdk.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.common.agc.ReconstructApplicationSetting;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.util.Map;
import java.util.UUID;

public final class RestClientContext {
    private final Context applicationContext;
    private final ReconstructApplicationSetting applicationOptions;

    private static final String MODELING3D_VERSION_KEY = "com.huawei.hms.client.service.name:modeling3d-reconstruct-obj";


    public RestClientContext(ReconstructApplication application) {
        this.applicationContext = application.getAppContext();
        if (application.getAppSetting() != null) {
            this.applicationOptions = application.getAppSetting();
        } else {
            this.applicationOptions =
                    ReconstructApplicationSetting.fromResource(this.applicationContext);
        }
        // NetworkKit is initialised on every construction. The callback ignores its result, so a
        // failed init is not reported here.
        NetworkKit.init(applicationContext, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean result) {

            }
        });
    }

    /**
     * Reads a string from the app's manifest meta-data. It returns defaultValue if the package
     * lookup fails, if there is no meta-data bundle, or if the key is absent.
     */
    private String getMetadata(Context context, String metaKey, String defaultValue) {
        String metaData = defaultValue;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData) {
                metaData = applicationInfo.metaData.getString(metaKey, defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e("RestClientContext","getMetadata PackageManager.NameNotFoundExp");
        }
        return metaData;
    }

    private String getSdkVersion() {
        String versionName = getMetadata(applicationContext,
                MODELING3D_VERSION_KEY, "1.3.0.300");
        if (TextUtils.isEmpty(versionName)) {
            versionName = "UNKNOWN";
        }
        return versionName;
    }

    public ReconstructApplicationSetting getApplicationOptions() {
        return applicationOptions;
    }

    /**
     * Each call adds a fresh random UUID as X-Request-ID and reads the authorization token from
     * the ReconstructApplication singleton at that moment. Because add writes into a map, a key
     * added again later overwrites the value set here. appId and HMS-APPLICATION-ID carry the same
     * ID.
     */
    public Map<String, String> getDefaultHeader(RestClientRequestHeaders.Builder headerBuilders) {
        UUID uuid = UUID.randomUUID();
        headerBuilders.add("Content-Type", "application/json");
        headerBuilders.add("X-Request-ID", String.valueOf(uuid));
        headerBuilders.add("X-User-Agent", "X-User-Agent");
        headerBuilders.add("appId", applicationOptions.getAppId());
        headerBuilders.add("HMS-APPLICATION-ID", applicationOptions.getAppId());
        headerBuilders.add("X-Package-Name", applicationOptions.getPackageName());
        headerBuilders.add("X-Country-Code", applicationOptions.getRegion());
        headerBuilders.add("supplierId","supplierId");
        headerBuilders.add("accept","application/json");
        headerBuilders.add("certFingerprint", applicationOptions.getCertFingerprint());
        String bearer = "Bearer " + ReconstructApplication.getInstance().getAuthorizationToken();
        headerBuilders.add("Authorization", bearer);
        headerBuilders.add("X-SDK-Version", getSdkVersion());
        return headerBuilders.build().getHeaders();
    }
}
