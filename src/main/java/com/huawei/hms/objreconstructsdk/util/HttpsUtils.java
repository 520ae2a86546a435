/*
 * Normalises the service base URLs that GrsUtils returns for the application context, so that
 * request paths can be appended to them directly.
 */
package com.huawei.hms.objreconstructsdk.util;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.common.grs.GrsUtils;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HttpsUtils {
    public static final String TAG = "httpsUtils";

    private static final String HTTPS_HEADER = "https://";

    private static final String HTTP_HEADER = "http://";

    /**
     * 获取grs 地址.
     *
     * @return grs 地址
     */
    public static List<String> getGrsUrls() {
        List<String> urls = GrsUtils.getUrls(ReconstructApplication.getInstance().getAppContext());
        List<String> httpsUrls = new ArrayList<>();
        for (String url : urls) {
            url = url.trim().toLowerCase(Locale.ENGLISH);
            if (!url.startsWith(HTTP_HEADER) && !url.startsWith(HTTPS_HEADER)) {
                url = HTTPS_HEADER + url;
            }
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            httpsUrls.add(url);
            SmartLog.i(TAG, "grs url: " + url, true);
        }
        return httpsUrls;
    }
}
