/*
 * Stand-in for the HiAnalytics manager: the instances created so far, by tag.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    static void register(String tag, HiAnalyticsInstance instance) {
        INSTANCES.put(tag, instance);
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return INSTANCES.get(tag);
    }
}
