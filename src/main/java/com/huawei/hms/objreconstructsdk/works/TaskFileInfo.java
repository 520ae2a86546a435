/*
 * Mutable state for one reconstruction task, handed between the work steps, with no logic beyond
 * plain getters and setters. SplitWork reads the zip path, task id and stop flag and writes the
 * block size and count; QueryWork reads the task id and download config and writes the download
 * address. The stop flag is how a running step learns it should end: both works check it before
 * starting, and SplitWork also checks it between reads.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.common.ha.info.DownloadInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.UploadFileInfo;

public class TaskFileInfo {
    private static final String TAG = "TaskFileInfo";
    private int status;
    private int taskStatus;
    private String fileSavePath;
    private String fileSaveTempPath;
    private int progressTime = 0;
    /**
     * Set through setStop(); getWrite() in SplitWork checks it after each 8192-byte read and ends
     * the split with -2 once it is true.
     */
    private boolean isStop;
    private String tempDir;
    private String filePath;
    /**
     * Read by both works; QueryWork copies it over its own id before each request.
     */
    private String taskId;
    /**
     * The file SplitWork cuts; part file paths are built from it with the part index before the
     * extension.
     */
    private String zipFilePath;
    private String uri;
    /**
     * Filled by QueryWork once the service returns the model address.
     */
    private String downloadUrl;
    /**
     * Copied from the task's database record by SplitWork after checking it is not zero.
     */
    private long blockSize;
    /**
     * The number of part files written; SplitWork sets it only after a split without error.
     */
    private int blockCount;
    private UploadFileInfo uploadFileInfo;
    /**
     * Its format and texture mode are sent with the URL query only when both are set.
     */
    private Modeling3dReconstructDownloadConfig downloadConfig;
    private Modeling3dReconstructSetting setting;
    private DownloadInfo downloadInfo;

    public int getBlockCount() {
        return blockCount;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public Modeling3dReconstructDownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getFileSaveTempPath() {
        return fileSaveTempPath;
    }

    public int getProgressTime() {
        return progressTime;
    }

    public Modeling3dReconstructSetting getSetting() {
        return setting;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTempDir() {
        return tempDir;
    }

    public UploadFileInfo getUploadFileInfo() {
        return uploadFileInfo;
    }

    public String getUri() {
        return uri;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setDownloadConfig(Modeling3dReconstructDownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setFileSaveTempPath(String fileSaveTempPath) {
        this.fileSaveTempPath = fileSaveTempPath;
    }

    public void setProgressTime(int progressTime) {
        this.progressTime = progressTime;
    }

    public void setSetting(Modeling3dReconstructSetting setting) {
        this.setting = setting;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setUploadFileInfo(UploadFileInfo uploadFileInfo) {
        this.uploadFileInfo = uploadFileInfo;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }
}
