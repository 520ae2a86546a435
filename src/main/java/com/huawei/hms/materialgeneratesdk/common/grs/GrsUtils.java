/*
 * Asks GRS for the cloud service's base URLs and returns them in the order to try them, main then
 * backup, skipping any it lacks.
 */
package com.huawei.hms.materialgeneratesdk.common.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's addresses from GRS: the main one, then the backup one when GRS has it.
 */
public class GrsUtils {
    private static final String TAG = "GRS";
    private static final String SERVICE = "com.huawei.cloud.modeling3d";

    /**
     * Built once, on the first call, with the region and context of that call. Later calls reuse
     * it even if MaterialGenApplication is initialized again with another region.
     */
    private static GrsClient grsClient;

    /**
     * Synchronized so that two first calls cannot build two clients.
     * MaterialGenApplication.initialize must run first, or the first call throws
     * IllegalStateException.
     */
    public static synchronized List<String> getUrls(Context context) {
        if (grsClient == null) {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setSerCountry(MaterialGenApplication.getInstance().getAppSetting().getRegion());
            grsClient = new GrsClient(context, info);
        }
        List<String> urls = new ArrayList<>();
        for (String key : new String[] {"ROOT", "ROOTBACK"}) {
            String url = grsClient.synGetGrsUrl(SERVICE, key);
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            } else {
                SmartLog.e(TAG, "grs has no " + key + " url");
            }
        }
        // May be empty when GRS has neither URL, so callers must handle a list with no entries.
        return urls;
    }
}
