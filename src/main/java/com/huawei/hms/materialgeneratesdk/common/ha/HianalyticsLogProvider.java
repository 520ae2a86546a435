/*
 * A single shared instance checks the app's analytics setting on every event. It reads the setting
 * from MaterialGenApplication each time, so a later initialize takes effect at once.
 */
package com.huawei.hms.materialgeneratesdk.common.ha;

import android.content.Context;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;

/**
 * Posts the SDK's analytics events. This SDK carries no analytics collector, so an event is
 * written to the log, and only when the app allows analytics.
 */
public class HianalyticsLogProvider {
    private static final String TAG = "HianalyticsLogProvider";

    private static final HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    public void postEvent(BaseInfoGatherEvent event) {
        MaterialGenApplication application = MaterialGenApplication.getInstance();
        // MaterialGenApplication.initialize must run first, or getInstance throws. The check runs
        // before getEventData, so an event that is not allowed costs nothing to build.
        if (!application.getAppSetting().getAcceptHa()) {
            return;
        }
        Context context = application.getAppContext();
        SmartLog.i(TAG, event.getEventId() + " " + event.getType() + " " + event.getEventData(context));
    }
}
