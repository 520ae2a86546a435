/*
 * Event record for an upload that adds to the inherited timing and result fields the file size,
 * image count, image type, resolution, split count, split size and an upload status.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

public class UploadFileInfo extends EventBaseInfo {
    private long fileSize;
    private int imageNum;
    private String imageType;
    private String resolution;
    /**
     * The two split fields and fileSize are set independently, and nothing here checks that
     * splitCount times splitSize agrees with fileSize.
     */
    private int splitCount;
    private long splitSize;
    /**
     * The status is a bare int that is 0 until set; no values for it are defined in this class.
     */
    private int uploadStatus;

    public long getFileSize() {
        return this.fileSize;
    }

    public int getImageNum() {
        return this.imageNum;
    }

    public String getImageType() {
        return this.imageType;
    }

    public String getResolution() {
        return this.resolution;
    }

    public int getSplitCount() {
        return this.splitCount;
    }

    public long getSplitSize() {
        return this.splitSize;
    }

    public int getUploadStatus() {
        return this.uploadStatus;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSplitCount(int splitCount) {
        this.splitCount = splitCount;
    }

    public void setSplitSize(long splitSize) {
        this.splitSize = splitSize;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
