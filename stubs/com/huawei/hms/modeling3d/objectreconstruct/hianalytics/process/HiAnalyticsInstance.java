/*
 * Stand-in for a HiAnalytics instance. The collector is not rebuilt: events are kept in memory and
 * logged, and a report logs how many of that type are kept; nothing is sent anywhere.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsInstance";

    private final String tag;
    private final List<Object[]> events = new ArrayList<>();

    private HiAnalyticsInstance(String tag) {
        this.tag = tag;
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        events.add(new Object[] {type, eventId, data});
        Log.i(TAG, tag + " event " + type + " " + eventId + " " + data);
    }

    public synchronized void onReport(int type) {
        int kept = 0;
        for (Object[] event : events) {
            kept += event[0].equals(type) ? 1 : 0;
        }
        Log.i(TAG, tag + " report " + type + ": " + kept + " events kept");
    }

    public static class Builder {
        private String collectUrl;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            collectUrl = config.collectUrl;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            return this;
        }

        /** Creates the instance and registers it under tag with HiAnalyticsManager. */
        public HiAnalyticsInstance create(String tag) {
            HiAnalyticsInstance instance = new HiAnalyticsInstance(tag + " (collector " + collectUrl + ")");
            HiAnalyticsManager.register(tag, instance);
            return instance;
        }
    }
}
