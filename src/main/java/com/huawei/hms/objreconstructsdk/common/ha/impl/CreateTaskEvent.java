/*
 * Reports a task creation as an analytics event whose extra fields are the mode and the texture
 * mode. postEvent fills a new instance from a CreateTaskInfo and posts it through the shared
 * provider unless CLOSE_HA is set. getCustomizedData later reads the two fields that postEvent
 * set.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.CreateTaskInfo;

import java.util.LinkedHashMap;

public class CreateTaskEvent extends BaseInfoGatherEvent {

    private String mode;

    private String textureMode;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("mode", this.mode);
        linkedHashMap.put("textureMode", this.textureMode);
        return linkedHashMap;
    }

    public static void postEvent(CreateTaskInfo createTaskInfo) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        CreateTaskEvent createTaskEvent = new CreateTaskEvent();
        // Both values are stored exactly as returned, so a null getter result becomes a null value
        // in the event map.
        createTaskEvent.mode = createTaskInfo.getMode();
        createTaskEvent.textureMode = createTaskInfo.getTextureMode();
        createTaskEvent.setApiName(HianalyticsConstants.APINAME_EVENT_10001);
        createTaskEvent.setResult(createTaskInfo.getResultDetail());
        // Cost is end minus start; for example, a start of 1000 and an end of 1350 give "350".
        createTaskEvent.setCostTime(String.valueOf(createTaskInfo.getEndTime() - createTaskInfo.getStartTime()));
        // Only a result detail that is exactly "0" counts as SUCCEEDED; "00", " 0" or null give
        // FAILED.
        createTaskEvent.setStatusCode("0".equals(createTaskInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(createTaskEvent);
    }

}
