/*
 * Reports a preview task as an analytics event whose only extra field is the texture mode.
 * postEvent copies the result, timing and texture mode from a PreviewTaskInfo into a new instance
 * and derives the status from the result detail. It then posts the event through the shared
 * provider; with CLOSE_HA set it returns at once.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.PreviewTaskInfo;

import java.util.LinkedHashMap;

public class PreviewTaskEvent extends BaseInfoGatherEvent {

    private String textureMode;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("textureMode", textureMode);
        return customizedMap;
    }

    public static void postEvent(PreviewTaskInfo previewTaskInfo) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        PreviewTaskEvent baseInfoGatherEvent = new PreviewTaskEvent();
        baseInfoGatherEvent.setApiName(HianalyticsConstants.APINAME_EVENT_10008);
        baseInfoGatherEvent.setResult(previewTaskInfo.getResultDetail());
        baseInfoGatherEvent.setCostTime(String.valueOf(previewTaskInfo.getEndTime() - previewTaskInfo.getStartTime()));
        // String.valueOf turns the texture mode into text, because the event map holds only
        // strings; a numeric mode such as 1 becomes "1".
        baseInfoGatherEvent.textureMode = String.valueOf(previewTaskInfo.getTextureMode());
        baseInfoGatherEvent.setStatusCode("0".equals(previewTaskInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(baseInfoGatherEvent);
    }

}
