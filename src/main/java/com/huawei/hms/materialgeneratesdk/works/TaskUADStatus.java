/*
 * Holds an upload status and a download status as two plain ints with getters and setters; the
 * no-argument constructor leaves both at 0, and the two-argument one sets both.
 */
package com.huawei.hms.materialgeneratesdk.works;

public class TaskUADStatus {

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

    private int uploadStatus;

    private int downloadStatus;

    public TaskUADStatus() {
    }

    public TaskUADStatus(int uploadStatus, int downloadStatus) {
        this.uploadStatus = uploadStatus;
        this.downloadStatus = downloadStatus;
    }
}
