/*
 * Bundles what one download needs: the task id, the device path where the file is saved, and a
 * DownloadInfo record. It can be built whole through the three-argument constructor or built empty
 * and filled field by field.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;

/**
 * 下载任务配置内容<br/>
 * <br/>
 */
public class DownloadTaskContent {
    /**
     * 任务id
     */
    private String taskId;

    /**
     * 文件在设备中的保存路径
     */
    private String fileSavePath;

    /**
     * 下载信息
     */
    private DownloadInfo downloadInfo;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getTaskId() {
        return taskId;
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

    /**
     * 构造方法
     *
     * @param taskId
     * @param fileSavePath
     * @param downloadInfo
     */
    public DownloadTaskContent(String taskId, String fileSavePath, DownloadInfo downloadInfo) {
        // The values are stored as given, with no checks, so any of them may be null.
        this.taskId = taskId;
        this.fileSavePath = fileSavePath;
        this.downloadInfo = downloadInfo;
    }

    /**
     * The empty constructor leaves all three fields null until the setters run.
     */
    public DownloadTaskContent() {
    }
}
