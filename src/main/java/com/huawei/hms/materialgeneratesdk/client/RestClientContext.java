/*
 * Supplies application settings and the default HTTP request headers for REST calls. The
 * constructor takes settings from the application object, or loads them from resources when it has
 * none, and initializes NetworkKit with the application context. getDefaultHeader fills a
 * RestClientRequestHeaders.Builder with JSON content types, a fresh request id, app identity
 * values, a bearer token and the SDK version read from manifest metadata, then returns the
 * resulting map.
 */
package com.huawei.hms.materialgeneratesdk.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.common.agc.MaterialGenApplicationSetting;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.network.NetworkKit;

import java.util.Map;
import java.util.UUID;

public final class RestClientContext {

    /**
     * Manifest meta-data key whose string value is reported in the X-SDK-Version header.
     */
    private static final String MODELING3D_VERSION_KEY = "com.huawei.hms.client.service.name:texture-sdk:";
    private final Context applicationContext;

    private final MaterialGenApplicationSetting applicationOptions;

    public RestClientContext(MaterialGenApplication application) {
        this.applicationContext = application.getAppContext();
        if (application.getAppSetting() != null) {
            this.applicationOptions = application.getAppSetting();
        } else {
            this.applicationOptions = MaterialGenApplicationSetting.fromResource(this.applicationContext);
        }
        // The callback ignores its result, so construction neither waits for nor checks NetworkKit
        // initialization.
        NetworkKit.init(applicationContext, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean result) {

            }
        });
    }

    /**
     * Returns the manifest meta-data string for key, or def when the app has no meta-data bundle,
     * the key is absent, or the package lookup throws NameNotFoundException.
     */
    private String getMetadata(Context context, String key, String def) {
        String value = def;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData != null) {
                value = ai.metaData.getString(key, def);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e("RestClientContext", "getMetadata PackageManager.NameNotFoundExp");
        }
        return value;
    }

    private String getSdkVersion() {
        String versionStr = getMetadata(this.applicationContext, MODELING3D_VERSION_KEY,
                "modeling3d-material-gen:1.3.0.301");
        if (TextUtils.isEmpty(versionStr)) {
            versionStr = getMetadata(this.applicationContext, MODELING3D_VERSION_KEY,
                    "UNKNOWN");
        }
        return versionStr;
    }

    public MaterialGenApplicationSetting getApplicationOptions() {
        return applicationOptions;
    }

    public Map<String, String> getDefaultHeader(RestClientRequestHeaders.Builder builder) {
        // Generate request id
        UUID uuid = UUID.randomUUID();

        // Each call puts a new random UUID under X-Request-ID, and sends the app id under both
        // appId and HMS-APPLICATION-ID. Entries go into the builder's HashMap, so a key added
        // again overwrites the earlier value. The token comes from
        // MaterialGenApplication.getInstance(), not from the application passed to the
        // constructor.
        builder.add("Content-Type", "application/json")
                .add("X-Request-ID", String.valueOf(uuid))
                .add("X-User-Agent", "X-User-Agent")
                .add("appId", this.applicationOptions.getAppId())
                .add("HMS-APPLICATION-ID", this.applicationOptions.getAppId())
                .add("X-Package-Name", this.applicationOptions.getPackageName())
                .add("X-Country-Code", this.applicationOptions.getRegion())
                .add("supplierId", "supplierId")
                .add("accept", "application/json")
                .add("certFingerprint", this.applicationOptions.getCertFingerprint())
                .add("Authorization", "Bearer " +
                        MaterialGenApplication.getInstance().getAuthorizationToken())
                .add("X-SDK-Version", this.getSdkVersion());
        // build() hands over the builder's own map rather than a copy, so the returned map is the
        // same object the builder keeps.
        RestClientRequestHeaders headers = builder.build();
        return headers.getHeaders();
    }

}
