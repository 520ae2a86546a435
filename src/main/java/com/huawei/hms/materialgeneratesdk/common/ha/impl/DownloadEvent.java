/*
 * Reports a downloadFile call, adding the downloaded size to the common fields.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;

import java.util.LinkedHashMap;

public class DownloadEvent extends BaseInfoGatherEvent {
    /**
     * Held as text because every event value is a string; postEvent fills it with String.valueOf
     * of the info's size.
     */
    private String downloadSize;

    /**
     * No event is built when CLOSE_HA is set. Elapsed time is end minus start, so start 500 and
     * end 2500 give "2000", and any result detail but "0", null included, marks the event FAILED.
     */
    public static void postEvent(DownloadInfo downloadInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        DownloadEvent downloadEvent = new DownloadEvent();
        downloadEvent.setApiName("Modeling3dTextureEngine.downloadFile");
        downloadEvent.setDownloadSize(String.valueOf(downloadInfo.getDownloadSize()));
        downloadEvent.setResult(downloadInfo.getResultDetail());
        downloadEvent.setCostTime(String.valueOf(downloadInfo.getEndTime() - downloadInfo.getStartTime()));
        downloadEvent.setStatusCode(!"0".equals(downloadInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(downloadEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("downloadSize", this.downloadSize);
        return linkedHashMap;
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }
}
