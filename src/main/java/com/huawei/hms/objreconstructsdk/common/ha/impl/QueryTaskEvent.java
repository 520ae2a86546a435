/*
 * Reports a task status query as an analytics event carrying the queried status. postEvent fills a
 * new instance from a QueryTaskInfo and posts it through the shared provider unless CLOSE_HA is
 * set.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.QueryTaskInfo;

import java.util.LinkedHashMap;

public class QueryTaskEvent extends BaseInfoGatherEvent {

    /**
     * Holds the text form of the queried status. It is separate from statusCode, which reflects
     * only whether the result detail was "0".
     */
    private String status;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("status", this.status);
        return customizedMap;
    }

    public static void postEvent(QueryTaskInfo queryTaskInfo) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        QueryTaskEvent queryTaskEvent = new QueryTaskEvent();
        queryTaskEvent.setApiName(HianalyticsConstants.APINAME_EVENT_10004);
        queryTaskEvent.status = String.valueOf(queryTaskInfo.getStatus());
        queryTaskEvent.setResult(queryTaskInfo.getResultDetail());
        queryTaskEvent.setCostTime(String.valueOf(queryTaskInfo.getEndTime() - queryTaskInfo.getStartTime()));
        // A query can return any status value and still be recorded as either FAILED or SUCCEEDED,
        // since the status code depends only on the result detail.
        queryTaskEvent.setStatusCode("0".equals(queryTaskInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(queryTaskEvent);
    }

}
