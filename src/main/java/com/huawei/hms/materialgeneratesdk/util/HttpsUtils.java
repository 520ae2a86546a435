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
            String url1 = url.trim().toLowerCase(Locale.ENGLISH);
            if (!url1.startsWith("http://") && !url1.startsWith("https://")) {
                url1 = "https://" + url1;
            }
            if (!url1.endsWith("/")) {
                url1 = url1 + "/";
            }
            urls.add(url1);
            SmartLog.i(TAG, "grs url: " + url1, true);
        }
        return urls;
    }

}
