/*
 * Carries the mutable state of one task between the works. SplitWork reads the zip path, task id
 * and stop flag and writes the block size and count. MaterialGenerateWork reads the source and
 * save paths and the setting. QueryWork reads the task id and download info and writes the
 * download URL. Both constructors leave uploadFileInfo, syncGenerateInfo and downloadInfo null, so
 * a caller must set them before a work that dereferences them runs.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureSetting;
import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.SyncGenerateInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.UploadFileInfo;

public class TaskFileInfo {
    private static final String TAG = "TaskFileInfo";

    private String uri;

    private String filePath;  // source file path

    private long fileLength;   // file length

    private String tempDir;

    private String taskId;   // taskId

    private String zipFilePath;  // zip file path

    private String fileSavePath;  // output dir

    private String fileSaveTempPath;

    private int status;

    private String downloadUrl;

    private Modeling3dTextureSetting setting;

    /**
     * Split size in bytes; SplitWork replaces the constructor default with the value from the
     * task's database row.
     */
    private long blockSize;

    /**
     * Number of block files SplitWork produced; the three-argument constructor starts it at 1.
     */
    private int blockCount;

    private UploadFileInfo uploadFileInfo;

    private SyncGenerateInfo syncGenerateInfo;

    /**
     * Starts at -1 from the three-argument constructor and at 0 from the no-argument one.
     */
    private int taskStatus;

    /**
     * Cancellation flag polled by SplitWork at the start of its work and before each 8192-byte
     * write.
     */
    private boolean isStop;

    private DownloadInfo downloadInfo;

    public int getBlockCount() {
        return blockCount;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileLength() {
        return fileLength;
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

    public Modeling3dTextureSetting getSetting() {
        return setting;
    }

    public int getStatus() {
        return status;
    }

    public SyncGenerateInfo getSyncGenerateInfo() {
        return syncGenerateInfo;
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

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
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

    public void setSetting(Modeling3dTextureSetting setting) {
        this.setting = setting;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setSyncGenerateInfo(SyncGenerateInfo syncGenerateInfo) {
        this.syncGenerateInfo = syncGenerateInfo;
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

    /**
     * All string fields start as empty strings rather than null. Numeric fields stay 0, isStop
     * stays false, and the setting and info objects stay null.
     */
    public TaskFileInfo() {
        this.uri = "";
        this.filePath = "";
        this.tempDir = "";
        this.taskId = "";
        this.zipFilePath = "";
        this.fileSavePath = "";
        this.fileSaveTempPath = "";
        this.downloadUrl = "";
    }

    public TaskFileInfo(
            String taskId,
            String filePath,
            String fileSavePath) {
        this();
        this.taskId = taskId;
        this.filePath = filePath;
        this.fileSavePath = fileSavePath;
        this.setting = null;
        // 31457280 bytes is 30 × 1024 × 1024, kept until SplitWork stores the database block size.
        this.blockSize = 31457280L;
        this.blockCount = 1;
        this.isStop = false;
        this.taskStatus = -1;
    }

}
