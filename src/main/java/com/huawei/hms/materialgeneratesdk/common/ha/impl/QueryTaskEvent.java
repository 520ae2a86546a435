/*
 * Reports a queryTask call, adding the queried task status to the common fields.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.QueryTaskInfo;

import java.util.LinkedHashMap;

public class QueryTaskEvent extends BaseInfoGatherEvent {
    /**
     * Assigned directly in postEvent as the string form of the info's status, because the class
     * has no setter for it.
     */
    private String status;

    /**
     * Returns early when CLOSE_HA is set. The status code is decided by the result detail alone,
     * with "0" giving SUCCEEDED and anything else FAILED, independent of the task status put in
     * the customized data.
     */
    public static void postEvent(QueryTaskInfo queryTaskInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        QueryTaskEvent queryTaskEvent = new QueryTaskEvent();
        queryTaskEvent.setApiName("Modeling3dTextureTaskUtils.queryTask");
        queryTaskEvent.status = String.valueOf(queryTaskInfo.getStatus());
        queryTaskEvent.setResult(queryTaskInfo.getResultDetail());
        queryTaskEvent.setCostTime(String.valueOf(queryTaskInfo.getEndTime() - queryTaskInfo.getStartTime()));
        queryTaskEvent.setStatusCode(!"0".equals(queryTaskInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(queryTaskEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("status", this.status);
        return linkedHashMap;
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }
}
