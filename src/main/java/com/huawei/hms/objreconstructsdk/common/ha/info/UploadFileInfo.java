/*
 * Describes one upload event: status, image type, resolution, image count, total file size and how
 * the upload was split into parts, plus the inherited timing and result. It is a plain mutable
 * bean with independent setters and no validation, so callers must keep related values consistent.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class UploadFileInfo extends EventBaseInfo {
    /**
     * Any int is accepted and it reads 0 if never set, so an unset status can't be told apart from
     * a status of 0.
     */
    private int uploadStatus;

    private String imageType;

    /**
     * Nothing ties fileSize to splitSize and splitCount. For example, a 10 MB file split into 4 MB
     * parts would need 3 parts, but the code would accept a splitCount of 1 just as well.
     */
    private long fileSize;

    /**
     * Kept as free text, so its format is whatever the caller supplies. It stays null if unset.
     */
    private String resolution;

    /**
     * Defaults to 0 and may differ from the number of files or parts recorded elsewhere; no check
     * links them.
     */
    private int imageNum;

    private long splitSize;

    private int splitCount;

    public long getFileSize() {
        return fileSize;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getImageType() {
        return imageType;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public long getSplitSize() {
        return splitSize;
    }

    public int getUploadStatus() {
        return uploadStatus;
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
