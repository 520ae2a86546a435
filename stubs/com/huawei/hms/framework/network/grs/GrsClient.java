/*
 * Stand-in for HMS GRS (global route service). It answers a service's addresses from the app's
 * own setting, assets/grs_routes.json ({"<service>": {"<key>": "<url>"}}); a Java system property
 * named "grs.<service>.<key>" takes precedence, which is how a run or a test points the app at a
 * server on this machine. An unknown service or key answers "".
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GrsClient {
    private static final String TAG = "GrsClient";
    private static final String ROUTES = "grs_routes.json";

    private final JSONObject routes;

    /**
     * This stub ignores baseInfo, so every country gets the same addresses, whereas HMS GRS picks
     * routes by the country it carries.
     */
    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        JSONObject read = new JSONObject();
        try (InputStream in = context.getAssets().open(ROUTES)) {
            read = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "no routes in " + ROUTES + ": " + e.getMessage());
        }
        routes = read;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = System.getProperty("grs." + serviceName + "." + key);
        if (url != null) {
            return url;
        }
        JSONObject service = routes.optJSONObject(serviceName);
        return service == null ? "" : service.optString(key, "");
    }
}
