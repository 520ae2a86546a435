/*
 * Reports a syncGenerate call, adding file size, image type and resolution to the common fields;
 * postEvent fills them from SyncGenerateInfo before posting.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.SyncGenerateInfo;

import java.util.LinkedHashMap;

public class SyncGenerateEvent extends BaseInfoGatherEvent {
    /**
     * All three are kept as strings because they go straight into the string map; fileSize is
     * converted with String.valueOf, while image type and resolution are copied as returned.
     */
    private String fileSize;
    private String imageType;
    private String resolution;

    /**
     * Does nothing when CLOSE_HA is set. The status code depends on the result detail alone: "0"
     * gives SUCCEEDED, and anything else, null included, gives FAILED.
     */
    public static void postEvent(SyncGenerateInfo syncGenerateInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        SyncGenerateEvent syncGenerateEvent = new SyncGenerateEvent();
        syncGenerateEvent.setApiName("Modeling3dTextureEngine.syncGenerate");
        syncGenerateEvent.setFileSize(String.valueOf(syncGenerateInfo.getFileSize()));
        syncGenerateEvent.setImageType(syncGenerateInfo.getImageType());
        syncGenerateEvent.setResolution(syncGenerateInfo.getResolution());
        syncGenerateEvent.setResult(syncGenerateInfo.getResultDetail());
        syncGenerateEvent.setCostTime(String.valueOf(syncGenerateInfo.getEndTime() - syncGenerateInfo.getStartTime()));
        syncGenerateEvent.setStatusCode(!"0".equals(syncGenerateInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(syncGenerateEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        // Keys go in as image type, resolution, then file size. This order, not the setter order
        // in postEvent, is what the LinkedHashMap keeps after the common fields.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("imageType", this.imageType);
        linkedHashMap.put("resolution", this.resolution);
        linkedHashMap.put("fileSize", this.fileSize);
        return linkedHashMap;
    }

    /**
     * The getters return whatever postEvent or a setter stored, or null if nothing was set.
     */
    public String getFileSize() {
        return this.fileSize;
    }

    public String getImageType() {
        return this.imageType;
    }

    public String getResolution() {
        return this.resolution;
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
