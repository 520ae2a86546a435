/*
 * Builds and posts an analytics record for a cancelled upload or download, carrying only the
 * common fields because it adds no customized data.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;

import java.util.LinkedHashMap;

public class CancelEvent extends BaseInfoGatherEvent {
    /**
     * Skipped entirely when the CLOSE_HA build flag is set. Otherwise the type picks the API name,
     * and cost is end minus start time: for example, start 1000 and end 1250 give "250". Any
     * result detail other than "0", null included, marks the event FAILED.
     */
    public static void postEvent(EventBaseInfo eventBaseInfo, int type) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        CancelEvent cancelEvent = new CancelEvent();

        // 0 reports a cancelled upload, anything else a cancelled download
        if (type == Modeling3dTextureInnerConstants.CANCEL_UPLOAD_MODE) {
            cancelEvent.setApiName("Modeling3dTextureEngine.cancelUpload");
        } else {
            cancelEvent.setApiName("Modeling3dTextureEngine.cancelDownload");
        }
        cancelEvent.setResult(eventBaseInfo.getResultDetail());
        cancelEvent.setCostTime(String.valueOf(eventBaseInfo.getEndTime() - eventBaseInfo.getStartTime()));
        cancelEvent.setStatusCode(!"0".equals(eventBaseInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(cancelEvent);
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
