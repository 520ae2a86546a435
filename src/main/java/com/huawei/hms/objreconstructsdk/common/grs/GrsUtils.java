/*
 * Resolves service endpoint URLs for the modeling3d service through one lazily created GrsClient
 * shared by every static method here. Each lookup first creates the client through initGrsClient,
 * which builds a GrsBaseInfo whose service country is the region from the application settings.
 * hmsGrsInfo is kept so that failure logs can report that country. All lookups are synchronous.
 */
package com.huawei.hms.objreconstructsdk.common.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取grs服务工具类
 *
 */

public class GrsUtils {
    private static final String TAG = "GRS";

    public final static String MAIN_URL_KEY = "ROOT";

    public final static String BACKUP_URL_KEY = "ROOTBACK";

    public final static String HIANALYTICS_URL = "HiAnalyticsUrl";

    /**
     * Null until the first lookup or explicit init; after that it is never rebuilt, so a later
     * region change in the settings does not reach it.
     */
    private static GrsClient grsClient;

    private static GrsBaseInfo hmsGrsInfo;


    /**
     * Returns the analytics collection URL, or "" after logging the configured country when the
     * lookup gives null or empty.
     */
    public static String getHianalyticsUrl(Context context) {
        String grsParsedUrl;

        if (grsClient == null) {
            initGrsClient(context);
        }

        grsParsedUrl = grsClient.synGetGrsUrl("com.huawei.cloud.modeling3d", HIANALYTICS_URL);

        if (TextUtils.isEmpty(grsParsedUrl)) {
            SmartLog.e(TAG, LogHelper.newBuilder("Get hianalytics url is empty, countryCode=")
                    .append(hmsGrsInfo.getSerCountry())
                    .toString());
            return "";
        }
        return grsParsedUrl;
    }

    /**
     * Slot 0 always exists: it holds the main URL, or "" when that could not be resolved. The
     * backup URL is appended only when non-empty, so the size is 1 or 2; for example, main
     * resolved and backup empty gives [main].
     */
    public static List<String> getUrls(Context context) {
        List<String> urls = new ArrayList<>();
        if (grsClient == null) {
            initGrsClient(context);
        }

        String grsUrl = grsClient.synGetGrsUrl("com.huawei.cloud.modeling3d", MAIN_URL_KEY);
        if (!TextUtils.isEmpty(grsUrl)) {
            urls.add(grsUrl);
        } else {
            SmartLog.e(TAG, LogHelper.newBuilder("grs get url is empty, countryCode=")
                    .append(hmsGrsInfo.getSerCountry())
                    .toString());
            urls.add("");
        }

        grsUrl = grsClient.synGetGrsUrl("com.huawei.cloud.modeling3d", BACKUP_URL_KEY);
        if (!TextUtils.isEmpty(grsUrl)) {
            urls.add(grsUrl);
        } else {
            SmartLog.e(TAG, LogHelper.newBuilder("grs get back url is empty, countryCode=")
                    .append(hmsGrsInfo.getSerCountry())
                    .toString());
        }

        return urls;
    }

    /**
     * synchronized together with the null check so concurrent first callers build only one client
     * and one GrsBaseInfo.
     */
    public synchronized static void initGrsClient(Context context) {
        if (grsClient != null) {
            return;
        }
        hmsGrsInfo = new GrsBaseInfo();

        hmsGrsInfo.setSerCountry(ReconstructApplication
                .getInstance()
                .getAppSetting()
                .getRegion());


        grsClient = new GrsClient(context, hmsGrsInfo);
    }


}
