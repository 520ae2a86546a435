/*
 * Posts one analytics event for each cancel operation, with no extra fields and an API name chosen
 * by direction. postEvent copies the result and timing from an EventBaseInfo into a new
 * CancelEvent and hands it to the shared log provider. Nothing is built when CLOSE_HA is set.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;

import java.util.LinkedHashMap;

public class CancelEvent extends BaseInfoGatherEvent {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        return new LinkedHashMap<>();
    }

    public static void postEvent(EventBaseInfo eventBaseInfo, int upDown) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        BaseInfoGatherEvent baseInfoGatherEvent = new CancelEvent();
        // Only CANCEL_UPLOAD_MODE selects event 10006; every other upDown value, including an
        // unknown one, selects 10007.
        baseInfoGatherEvent.setApiName(upDown == Modeling3dReconstructInnerConstants.CANCEL_UPLOAD_MODE
                ? HianalyticsConstants.APINAME_EVENT_10006 : HianalyticsConstants.APINAME_EVENT_10007);
        baseInfoGatherEvent.setResult(eventBaseInfo.getResultDetail());
        baseInfoGatherEvent.setCostTime(String.valueOf(eventBaseInfo.getEndTime() - eventBaseInfo.getStartTime()));
        // Calling equals on the literal also copes with a null detail, which counts as FAILED.
        baseInfoGatherEvent.setStatusCode("0".equals(eventBaseInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(baseInfoGatherEvent);
    }

}
