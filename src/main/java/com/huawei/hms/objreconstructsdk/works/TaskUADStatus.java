/*
 * Holds an upload status and a download status for a task as plain ints, with constructors that
 * set neither, only the upload status, or both.
 */
package com.huawei.hms.objreconstructsdk.works;

public class TaskUADStatus {
    private int uploadStatus;
    private int downloadStatus;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public TaskUADStatus() {
    }

    /**
     * The download status stays at Java's default of 0.
     */
    public TaskUADStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public TaskUADStatus(int uploadStatus, int downloadStatus) {
        this.uploadStatus = uploadStatus;
        this.downloadStatus = downloadStatus;
    }
}
