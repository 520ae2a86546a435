/*
 * Immutable bundle handed to an upload's worker, so the task ID, the image folder and the event
 * record travel together.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

import com.huawei.hms.materialgeneratesdk.common.ha.info.UploadFileInfo;

/**
 * What an upload's worker is handed: the task, the folder of images and the upload's event record.
 */
public class UploadTaskContent {
    private final String taskId;

    private final String filePath;

    private final UploadFileInfo uploadFileInfo;

    /**
     * Stores the three values as given, with no null checks.
     */
    public UploadTaskContent(String taskId, String filePath, UploadFileInfo uploadFileInfo) {
        this.taskId = taskId;
        this.filePath = filePath;
        this.uploadFileInfo = uploadFileInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public UploadFileInfo getUploadFileInfo() {
        return uploadFileInfo;
    }
}
