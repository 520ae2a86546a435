/*
 * Groups what a single download needs: the task id, the local path the result is saved to, a
 * DownloadInfo analytics record and a download config. The three-argument constructor fills every
 * field except the config, which stays null unless setConfig is called. The no-argument
 * constructor leaves all four fields null.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.common.ha.info.DownloadInfo;

public class DownloadTaskContent {
    private String taskId;

    private String fileSavePath;

    private DownloadInfo downloadInfo;

    /**
     * Not set by either constructor, so code reading it must allow for null when setConfig was
     * never called.
     */
    private Modeling3dReconstructDownloadConfig config;

    public DownloadTaskContent() {
    }

    public Modeling3dReconstructDownloadConfig getConfig() {
        return config;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setConfig(Modeling3dReconstructDownloadConfig config) {
        this.config = config;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public DownloadTaskContent(String taskId, String fileSavePath, DownloadInfo downloadInfo) {
        this.taskId = taskId;
        this.fileSavePath = fileSavePath;
        this.downloadInfo = downloadInfo;
    }
}
