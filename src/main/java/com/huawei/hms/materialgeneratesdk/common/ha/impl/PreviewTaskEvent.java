/*
 * Reports a previewTexture call with only the common fields.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.EventBaseInfo;

import java.util.LinkedHashMap;

public class PreviewTaskEvent extends BaseInfoGatherEvent {
    /**
     * Does nothing when CLOSE_HA is set. Otherwise it records the fixed API name, the result
     * detail, end minus start as cost, and FAILED unless the detail is exactly "0".
     */
    public static void postEvent(EventBaseInfo eventBaseInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        PreviewTaskEvent previewTaskEvent = new PreviewTaskEvent();
        previewTaskEvent.setApiName("Modeling3dTextureEngine.previewTexture");
        previewTaskEvent.setResult(eventBaseInfo.getResultDetail());
        previewTaskEvent.setCostTime(String.valueOf(eventBaseInfo.getEndTime() - eventBaseInfo.getStartTime()));
        previewTaskEvent.setStatusCode(!"0".equals(eventBaseInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(previewTaskEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        // No event-specific field is reported, so the merged map holds just the common block.
        return new LinkedHashMap<>();
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }
}
