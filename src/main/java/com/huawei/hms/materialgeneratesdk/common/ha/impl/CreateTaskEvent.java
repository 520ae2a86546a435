/*
 * Reports a createTask call to the analytics provider, adding the task mode to the common fields.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.CreateTaskInfo;

import java.util.LinkedHashMap;

public class CreateTaskEvent extends BaseInfoGatherEvent {
    /**
     * Copied from CreateTaskInfo in postEvent; if an instance is built elsewhere without setMode,
     * the "mode" entry is stored with a null value, which LinkedHashMap accepts.
     */
    private String mode;

    /**
     * Does nothing when CLOSE_HA is set. A result detail of "0" gives SUCCEEDED, and any other
     * value, null included, gives FAILED; cost is end minus start time as a string.
     */
    public static void postEvent(CreateTaskInfo createTaskInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        CreateTaskEvent createTaskEvent = new CreateTaskEvent();
        createTaskEvent.setMode(createTaskInfo.getMode());
        createTaskEvent.setApiName("Modeling3dTextureEngine.createTask");
        createTaskEvent.setResult(createTaskInfo.getResultDetail());
        createTaskEvent.setCostTime(String.valueOf(createTaskInfo.getEndTime() - createTaskInfo.getStartTime()));
        createTaskEvent.setStatusCode(!"0".equals(createTaskInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(createTaskEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("mode", this.mode);
        return linkedHashMap;
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
