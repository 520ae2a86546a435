/*
 * Reports a deleteTask call with only the common fields, because its customized data is always an
 * empty map.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.EventBaseInfo;

import java.util.LinkedHashMap;

public class DeleteTaskEvent extends BaseInfoGatherEvent {
    /**
     * Returns at once when CLOSE_HA is set. Otherwise cost is end minus start time as a string,
     * and status is SUCCEEDED only when the result detail equals "0", so a null detail counts as
     * FAILED.
     */
    public static void postEvent(EventBaseInfo eventBaseInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        DeleteTaskEvent deleteTaskEvent = new DeleteTaskEvent();
        deleteTaskEvent.setApiName("Modeling3dTextureTaskUtils.deleteTask");
        deleteTaskEvent.setResult(eventBaseInfo.getResultDetail());
        deleteTaskEvent.setCostTime(String.valueOf(eventBaseInfo.getEndTime() - eventBaseInfo.getStartTime()));
        deleteTaskEvent.setStatusCode(!"0".equals(eventBaseInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(deleteTaskEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        return new LinkedHashMap<>();
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }
}
