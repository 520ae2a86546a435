/*
 * Reports an uploadFile call, adding image count, type, resolution, file size, split count, split
 * size and upload status to the common fields. postEvent fills these from UploadFileInfo, turning
 * the numeric ones into strings, then hands the event to HianalyticsLogProvider.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.impl;

import com.huawei.hms.materialgeneratesdk.BuildConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.materialgeneratesdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.UploadFileInfo;

import java.util.LinkedHashMap;

public class UploadFileEvent extends BaseInfoGatherEvent {
    /**
     * Every value is held as a string so it can go straight into the event map; a field that is
     * never set stays null and is stored as a null value.
     */
    private String fileSize;
    private String imageNum;
    private String imageType;
    private String resolution;
    private String splitCount;
    private String splitSize;
    private String uploadStatus;

    /**
     * Does nothing when CLOSE_HA is set. Image count, file size, split count, split size and
     * upload status pass through String.valueOf, while image type and resolution are copied as
     * returned. The status code comes from the result detail alone: "0" gives SUCCEEDED, and
     * anything else, null included, gives FAILED.
     */
    public static void postEvent(UploadFileInfo uploadFileInfo) {
        if (BuildConfig.CLOSE_HA) {
            return;
        }
        UploadFileEvent uploadFileEvent = new UploadFileEvent();
        uploadFileEvent.setApiName("Modeling3dTextureEngine.uploadFile");
        uploadFileEvent.setImageNum(String.valueOf(uploadFileInfo.getImageNum()));
        uploadFileEvent.setFileSize(String.valueOf(uploadFileInfo.getFileSize()));
        uploadFileEvent.setImageType(uploadFileInfo.getImageType());
        uploadFileEvent.setResolution(uploadFileInfo.getResolution());
        uploadFileEvent.setSplitCount(String.valueOf(uploadFileInfo.getSplitCount()));
        uploadFileEvent.setSplitSize(String.valueOf(uploadFileInfo.getSplitSize()));
        uploadFileEvent.setUploadStatus(String.valueOf(uploadFileInfo.getUploadStatus()));
        uploadFileEvent.setResult(uploadFileInfo.getResultDetail());
        // Elapsed time is end minus start: for example, start 3000 and end 7500 give "4500".
        uploadFileEvent.setCostTime(String.valueOf(uploadFileInfo.getEndTime() - uploadFileInfo.getStartTime()));
        uploadFileEvent.setStatusCode(!"0".equals(uploadFileInfo.getResultDetail()) ? FAILED : SUCCEEDED);
        HianalyticsLogProvider.getInstance().postEvent(uploadFileEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("imageNum", this.imageNum);
        linkedHashMap.put("imageType", this.imageType);
        linkedHashMap.put("resolution", this.resolution);
        linkedHashMap.put("fileSize", this.fileSize);
        linkedHashMap.put("splitCount", this.splitCount);
        linkedHashMap.put("splitSize", this.splitSize);
        linkedHashMap.put("uploadStatus", this.uploadStatus);
        return linkedHashMap;
    }

    /**
     * The accessors return the stored strings unchanged, or null if a value was never set.
     */
    public String getFileSize() {
        return this.fileSize;
    }

    public String getImageNum() {
        return this.imageNum;
    }

    public String getImageType() {
        return this.imageType;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getSplitCount() {
        return this.splitCount;
    }

    public String getSplitSize() {
        return this.splitSize;
    }

    public String getUploadStatus() {
        return this.uploadStatus;
    }

    @Override
    public int getType() {
        return TYPE_MAINT;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageNum(String imageNum) {
        this.imageNum = imageNum;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSplitCount(String splitCount) {
        this.splitCount = splitCount;
    }

    public void setSplitSize(String splitSize) {
        this.splitSize = splitSize;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
