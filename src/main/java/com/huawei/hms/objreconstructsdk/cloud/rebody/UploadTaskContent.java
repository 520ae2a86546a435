/*
 * Groups what a single upload needs: the task id, the local file path to send and an
 * UploadFileInfo analytics record. The three-argument constructor takes the task id first and the
 * path second, and both are Strings, so passing them in swapped order still compiles.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import com.huawei.hms.objreconstructsdk.common.ha.info.UploadFileInfo;

public class UploadTaskContent {
    private String filePath;

    private String taskId;

    private UploadFileInfo uploadFileInfo;

    public UploadTaskContent() {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTaskId() {
        return taskId;
    }

    public UploadFileInfo getUploadFileInfo() {
        return uploadFileInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUploadFileInfo(UploadFileInfo uploadFileInfo) {
        this.uploadFileInfo = uploadFileInfo;
    }

    public UploadTaskContent(String taskId, String filePath, UploadFileInfo uploadFileInfo) {
        this.taskId = taskId;
        this.filePath = filePath;
        this.uploadFileInfo = uploadFileInfo;
    }
}
