/*
 * Builds the base server URLs from the list that GrsUtils.getUrls returns for the app context,
 * normalizing each one so that callers can append a relative path.
 */
package com.huawei.hms.materialgeneratesdk.util;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.common.grs.GrsUtils;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HttpsUtils {
    public static final String TAG = "httpsUtils";

    public static List<String> getGrsUrls() {
        List<String> grsUrls = GrsUtils.getUrls(MaterialGenApplication.getInstance().getAppContext());
        List<String> urls = new ArrayList<>();
        for (String url : grsUrls) {
            String normalizedUrl = url.trim().toLowerCase(Locale.ENGLISH);
            if (!normalizedUrl.startsWith("http://") && !normalizedUrl.startsWith("https://")) {
                normalizedUrl = "https://" + normalizedUrl;
            }
            if (!normalizedUrl.endsWith("/")) {
                normalizedUrl = normalizedUrl + "/";
            }
            urls.add(normalizedUrl);
            SmartLog.i(TAG, "grs url: " + normalizedUrl, true);
        }
        return urls;
    }

}
