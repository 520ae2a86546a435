/*
 * Reports either setting or querying the task restriction status, adding the restriction status
 * value to the common fields.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.RestrictInfo;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;

import java.util.LinkedHashMap;

public class RestrictEvent extends BaseInfoGatherEvent {
    /**
     * Assigned directly in postEvent as the string form of the info's restriction status; the
     * class has no setter for it.
     */
    private String restrictStatus;

    /**
     * Skipped when CLOSE_HA is set. Cost is end minus start: for example, 100 and 340 give "240".
     * FAILED is chosen for any result detail other than "0", null included.
     */
    public static void postEvent(RestrictInfo restrictInfo, int type) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        RestrictEvent restrictEvent = new RestrictEvent();

        // 1 reports setting the restriction status, anything else querying it
        if (type == Modeling3dTextureInnerConstants.SET_RESTRICT) {
            restrictEvent.setApiName("Modeling3dTextureTaskUtils.setTaskRestrictionStatus");
        } else {
            restrictEvent.setApiName("Modeling3dTextureTaskUtils.queryTaskRestrictionStatus");
        }
        // Recorded for both set and query calls, so the customized data has the same shape either
        // way.
        restrictEvent.restrictStatus = String.valueOf(restrictInfo.getRestrictStatus());
        restrictEvent.setResult(restrictInfo.getResultDetail());
        restrictEvent.setCostTime(String.valueOf(restrictInfo.getEndTime() - restrictInfo.getStartTime()));
        restrictEvent.setStatusCode(!"0".equals(restrictInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(restrictEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("restrictStatus", this.restrictStatus);
        return linkedHashMap;
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }
}
