/*
 * Entry point for reporting gathered events. postEvent first ensures the SDK is ready: it
 * refreshes AppInfo from the application bundle, skips setup when setup was already done or
 * reporting is forbidden, and otherwise resolves the URL through GrsUtils and initializes the
 * executor. It then posts the same event once as an operation event and once as a maintenance
 * event. Because the forbidden case returns true, events still reach the executor, which drops
 * them unless an instance already exists under the kit tag. A vendor country of CN allows
 * reporting; elsewhere the app's openHa flag decides, and a null AppInfo forbids it.
 */
package com.huawei.hms.objreconstructsdk.common.ha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.framework.common.SystemPropUtils;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.common.grs.GrsUtils;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分发类
 *
 */
public class HianalyticsLogProvider {
    private static final String TAG = "HianalyticsLogProvider";

    private static final String HMS_SERVICE = "com.huawei.hms.core.aidlservice";

    /**
     * Passed as the executor's type argument; the paired constants send every event down both
     * channels.
     */
    public static final int TYPE_MAINT = 1;

    public static final int TYPE_OPERATE = 0;

    private volatile boolean haSdkInited = false;

    private static volatile HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    /**
     * Rebuilt on every initializeHaSdk call, before the inited check, so the forbidden test always
     * sees the current bundle.
     */
    private AppInfo appInfo;

    private HianalyticsLogProvider() {
    }

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    /**
     * getEventData is called once per channel, so the event data is built twice.
     */
    public void postEvent(BaseInfoGatherEvent baseInfoGatherEvent) {
        SmartLog.d(TAG, baseInfoGatherEvent.getEventId());
        Context context = ReconstructApplication.getInstance().getAppContext();
        boolean ret = initializeHaSdk(context);
        if (!ret) {
            SmartLog.e(TAG, "HA initialize fail!");
            return;
        }

        HianalyticsLogExecutor.INSTANCE.postEvent(TYPE_OPERATE,
                baseInfoGatherEvent.getEventId(),
                baseInfoGatherEvent.getEventData(context));

        HianalyticsLogExecutor.INSTANCE.postEvent(TYPE_MAINT,
                baseInfoGatherEvent.getEventId(),
                baseInfoGatherEvent.getEventData(context));
    }

    /**
     * Returns true when already initialized or when forbidden, and false when the URL is empty or
     * the executor fails.
     */
    private boolean initializeHaSdk(Context context) {
        boolean ret;

        // 初始化appInfo
        appInfo = HianalyticsLogUtils.assembleAppInfo(context.getApplicationContext(), ReconstructApplication.getInstance().toBundle());

        if (haSdkInited || forbiddenHiLog()) {
            return true;
        }

        String haServiceUrl = GrsUtils.getHianalyticsUrl(context);

        if (TextUtils.isEmpty(haServiceUrl)) {
            SmartLog.e(TAG, "GrsUtils get ha url error");
            return false;
        }

        // Reached only with a non-empty URL; it is wrapped in a one-element list because the
        // executor takes a list and uses its first entry.
        if (haServiceUrl != null && !haServiceUrl.isEmpty()) {
            List<String> urlList = new ArrayList<>();

            urlList.add(haServiceUrl);

            ret = HianalyticsLogExecutor.INSTANCE.executeInitialize(context, urlList);
            // Only a successful initialization is skipped later; a failed one is tried again.
            haSdkInited = ret;

            return ret;
        } else {
            return false;
        }
    }

    private boolean forbiddenHiLog() {
        return isHaForbidden();
    }

    /**
     * The CN check comes first, so on such devices neither AppInfo nor openHa matters.
     */
    private boolean isHaForbidden() {
        String country = getVenderCountry();
        if ("CN".equalsIgnoreCase(country)) {
            return false;
        } else if (appInfo != null) {
            SmartLog.i(TAG, LogHelper.newBuilder("forbiddenHiLog openHa = ")
                    .append(appInfo.isOpenHa())
                    .toString());
            return !appInfo.isOpenHa();
        } else {
            SmartLog.e(TAG, "forbiddenHiLog openHa is empty, appInfo is null");
            return true;
        }
    }

    /**
     * Reads the property with "UNKNOWN" as its default. The values "eu" and "la", in any case, are
     * turned into "UNKNOWN", so for example "LA" becomes "UNKNOWN", is not CN, and leaves the
     * decision to openHa.
     */
    private String getVenderCountry() {
        String country = SystemPropUtils.getProperty("get",
                "ro.hw.country",
                "android.os.SystemProperties",
                "UNKNOWN");
        if ("eu".equalsIgnoreCase(country) || "la".equalsIgnoreCase(country)) {
            country = "UNKNOWN";
        }
        SmartLog.i(TAG, "forbiddenHiLog.getVenderCountry=" + country);
        return country;
    }

    /**
     * Returns the package name and entry of the first resolved service only, since the loop
     * returns on its first pass; null when nothing matches.
     */
    private Pair<String, ResolveInfo> getHmsCoreInfo(Context context) {
        List<ResolveInfo> infoList = context.getPackageManager()
                .queryIntentServices(new Intent(HMS_SERVICE), PackageManager.GET_META_DATA);
        if (infoList.size() == 0) {
            return null;
        }
        for (ResolveInfo info : infoList) {
            return new Pair<>(info.serviceInfo.applicationInfo.packageName, info);
        }
        return null;
    }

    /**
     * true only when a service resolves and its package is marked as a system app.
     */
    private boolean isHmsCoreExisted(Context context) {
        Pair<String, ResolveInfo> hmsCoreInfo = getHmsCoreInfo(context);
        if (hmsCoreInfo == null) {
            return false;
        } else {
            return isPackageInternal(hmsCoreInfo.first, context);
        }
    }

    /**
     * Any exception, such as the package not being found, leaves the result false.
     */
    private boolean isPackageInternal(String packageName, Context context) {
        boolean result = false;
        try {
            if (context == null) {
                SmartLog.e(TAG, "Context not initialized");
                return false;
            }

            // FLAG_SYSTEM is bit 1, so flags 0x1 gives a non-zero AND and true, while flags 0x0
            // gives false.
            result = (context.getPackageManager()
                    .getPackageInfo(packageName, 0).applicationInfo.flags
                    & ApplicationInfo.FLAG_SYSTEM)
                    != 0;
        } catch (Exception e) {
            SmartLog.w(TAG, "isPackageInternal Exception e: " + e);
        }
        return result;
    }
}
