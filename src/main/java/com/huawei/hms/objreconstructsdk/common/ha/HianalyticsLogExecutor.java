/*
 * Owns the single analytics instance used for reporting. executeInitialize builds it with
 * operation and maintenance configs that both collect to the first given URL, with device
 * identifiers disabled. postEvent then records each event and reports that type's queue straight
 * away. If postEvent runs before initialization, it tries an instance already registered under the
 * kit tag and drops the event when there is none.
 */
package com.huawei.hms.objreconstructsdk.common.ha;

import android.content.Context;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.process.HiAnalyticsManager;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上报执行类
 *
 */
public class HianalyticsLogExecutor {
    /**
     * Eagerly created shared executor; HianalyticsLogProvider reaches it only through this field.
     */
    public static volatile HianalyticsLogExecutor INSTANCE = new HianalyticsLogExecutor();

    private static final String TAG = "HaLogExecutor";

    /**
     * volatile so that an instance set on one thread by initialization or lookup is seen by
     * postEvent on another.
     */
    private volatile HiAnalyticsInstance mInstance;

    /**
     * Returns false and changes nothing on a null context or a null or empty URL list; only
     * element 0 is used, so any later URLs are ignored.
     */
    public boolean executeInitialize(Context context, List<String> haServiceUrls) {
        if (context == null || haServiceUrls == null || haServiceUrls.isEmpty()) {
            SmartLog.e(TAG, "HianalyticsLogExecutor executeInitialize failed, "
                    + "context or haServiceUrls is empty.");
            return false;
        }

        HiAnalyticsConfig operConfig = new HiAnalyticsConfig.Builder().setChannel("channel")
                .setCollectURL(haServiceUrls.get(0))
                .setEnableAndroidID(false)
                .setEnableImei(false)
                .setEnableSN(false)
                .setEnableUDID(false)
                .build();
        HiAnalyticsConfig maintConfig = new HiAnalyticsConfig.Builder().setChannel("channel")
                .setCollectURL(haServiceUrls.get(0))
                .setEnableAndroidID(false)
                .setEnableImei(false)
                .setEnableSN(false)
                .setEnableUDID(false)
                .build();
        // Uses the application context so the instance does not keep the caller's component alive.
        mInstance = new HiAnalyticsInstance.Builder(context.getApplicationContext())
                .setOperConf(operConfig)
                .setMaintConf(maintConfig)
                .create(HianalyticsConstants.KIT_SERVICE);
        SmartLog.i(TAG, "HianalyticsLogExecutor executeInitialize init success");
        return true;
    }

    /**
     * type picks the channel, 0 for operation and 1 for maintenance, per the provider's constants.
     * Calling onReport right after onEvent sends each event at once instead of waiting for
     * batching.
     */
    public void postEvent(int type, String eventId, LinkedHashMap<String, String> map) {
        if (mInstance == null) {
            mInstance = HiAnalyticsManager.getInstanceByTag(HianalyticsConstants.KIT_SERVICE);
        }
        if (mInstance == null) {
            return;
        }
        mInstance.onEvent(type, eventId, map);
        mInstance.onReport(type);

    }

}
