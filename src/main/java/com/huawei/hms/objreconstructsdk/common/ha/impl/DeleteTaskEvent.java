/*
 * Reports a task deletion as an analytics event with no fields beyond the common ones. postEvent
 * copies the result detail and timing from an EventBaseInfo into a new instance and derives the
 * status from the result detail. It then posts the event through the shared provider, and does
 * nothing when CLOSE_HA is set.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.EventBaseInfo;

import java.util.LinkedHashMap;

public class DeleteTaskEvent extends BaseInfoGatherEvent {


    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        // Returns a fresh empty map, so getEventData yields only the common fields.
        return new LinkedHashMap<>();
    }

    public static void postEvent(EventBaseInfo eventBaseInfo) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        BaseInfoGatherEvent baseInfoGatherEvent = new DeleteTaskEvent();
        baseInfoGatherEvent.setApiName(HianalyticsConstants.APINAME_EVENT_10005);
        baseInfoGatherEvent.setResult(eventBaseInfo.getResultDetail());
        baseInfoGatherEvent.setCostTime(String.valueOf(eventBaseInfo.getEndTime() - eventBaseInfo.getStartTime()));
        baseInfoGatherEvent.setStatusCode("0".equals(eventBaseInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(baseInfoGatherEvent);
    }

}
