/*
 * Reports a file upload as an analytics event carrying seven upload details: image count, image
 * type, resolution, file size, split count, split size and upload status. postEvent copies them
 * from an UploadFileInfo into a new instance, sets the common result, timing and status, and posts
 * the event through the shared provider unless CLOSE_HA is set.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.UploadFileInfo;

import java.util.LinkedHashMap;

public class UploadFileEvent extends BaseInfoGatherEvent {

    private String imageNum;

    private String imageType;

    private String fileSize;

    private String resolution;

    private String splitCount;

    private String splitSize;

    private String uploadStatus;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        // The map order follows this method and not the field list, so resolution comes before
        // fileSize here.
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("imageNum", imageNum);
        customizedMap.put("imageType", imageType);
        customizedMap.put("resolution", resolution);
        customizedMap.put("fileSize", fileSize);
        customizedMap.put("splitCount", splitCount);
        customizedMap.put("splitSize", splitSize);
        customizedMap.put("uploadStatus", uploadStatus);
        return customizedMap;
    }

    public static void postEvent(UploadFileInfo uploadFileInfo) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        UploadFileEvent event = new UploadFileEvent();
        event.setApiName(HianalyticsConstants.APINAME_EVENT_10002);
        // Counts, sizes and upload status go through String.valueOf, while image type and
        // resolution are stored exactly as returned and can become null map values.
        event.imageNum = String.valueOf(uploadFileInfo.getImageNum());
        event.imageType = uploadFileInfo.getImageType();
        event.fileSize = String.valueOf(uploadFileInfo.getFileSize());
        event.resolution = uploadFileInfo.getResolution();
        event.splitCount = String.valueOf(uploadFileInfo.getSplitCount());
        event.splitSize = String.valueOf(uploadFileInfo.getSplitSize());
        event.uploadStatus = String.valueOf(uploadFileInfo.getUploadStatus());
        event.setResult(uploadFileInfo.getResultDetail());
        event.setCostTime(String.valueOf(uploadFileInfo.getEndTime() - uploadFileInfo.getStartTime()));
        // The status code depends only on whether the result detail is exactly "0", not on the
        // upload status field above.
        event.setStatusCode("0".equals(uploadFileInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(event);
    }

}
