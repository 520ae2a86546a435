/*
 * Parses the settings file on each call to fromResource and returns a plain value object, which
 * MaterialGenApplication keeps for its lifetime. The four app values sit under the JSON object
 * "client", while region and accept_ha sit at the top level.
 */
package com.huawei.hms.materialgeneratesdk.common.agc;

import android.content.Context;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's identity for the cloud service, read from the settings file the app ships,
 * assets/agconnect-services.json: client.app_id, client.api_key, client.package_name,
 * client.cert_fingerprint, region and accept_ha. A value the file lacks stays null.
 */
public class MaterialGenApplicationSetting {
    private static final String TAG = "MaterialGenApplicationSetting";
    private static final String SETTINGS_FILE = "agconnect-services.json";

    private String appId;
    private String apiKey;
    private String packageName;
    private String certFingerprint;
    private String region;
    private boolean acceptHa;

    public static MaterialGenApplicationSetting fromResource(Context context) {
        MaterialGenApplicationSetting setting = new MaterialGenApplicationSetting();
        // A missing file throws IOException here and is only logged, so the app still starts, with
        // every value null and acceptHa false.
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Without a "client" object the four app values stay null, but region and accept_ha
            // are still read.
            JSONObject client = json.optJSONObject("client");
            if (client != null) {
                setting.appId = client.optString("app_id", null);
                setting.apiKey = client.optString("api_key", null);
                setting.packageName = client.optString("package_name", null);
                setting.certFingerprint = client.optString("cert_fingerprint", null);
            }
            setting.region = json.optString("region", null);
            // Defaults to false, so analytics stays off unless the file turns it on.
            setting.acceptHa = json.optBoolean("accept_ha", false);
        } catch (IOException | JSONException e) {
            // Parsing finishes before any field is stored and the opt lookups do not throw, so a
            // failure leaves every field at its default rather than half set.
            SmartLog.e(TAG, "read " + SETTINGS_FILE + " failed: " + e.getMessage());
        }
        return setting;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    public String getRegion() {
        return region;
    }

    public boolean getAcceptHa() {
        return acceptHa;
    }
}
