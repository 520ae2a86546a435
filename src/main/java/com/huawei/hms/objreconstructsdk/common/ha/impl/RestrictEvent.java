/*
 * Reports a restriction call as an analytics event carrying the restriction status, with the API
 * name chosen by the set argument. postEvent copies the status, result and timing from a
 * RestrictInfo into a new instance and posts it through the shared provider. Nothing is built when
 * CLOSE_HA is set.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.RestrictInfo;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;

import java.util.LinkedHashMap;

public class RestrictEvent extends BaseInfoGatherEvent {

    private String restrictStatus;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("restrictStatus", this.restrictStatus);
        return customizedMap;
    }

    public static void postEvent(RestrictInfo restrictInfo,int set) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        RestrictEvent restrictEvent = new RestrictEvent();
        // Only SET_RESTRICT selects event 10009; any other value of set selects 10010, and there
        // is no check that the value is a known constant.
        restrictEvent.setApiName(set == Modeling3dReconstructInnerConstants.SET_RESTRICT ?
            HianalyticsConstants.APINAME_EVENT_10009
                : HianalyticsConstants.APINAME_EVENT_10010);
        // The status is converted with String.valueOf so the map holds text, and it stays separate
        // from the success status code.
        restrictEvent.restrictStatus = String.valueOf(restrictInfo.getRestrictStatus());
        restrictEvent.setResult(restrictInfo.getResultDetail());
        restrictEvent.setCostTime(String.valueOf(restrictInfo.getEndTime() - restrictInfo.getStartTime()));
        restrictEvent.setStatusCode("0".equals(restrictInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(restrictEvent);
    }

}
