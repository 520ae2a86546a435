/*
 * Event record for a generation call that adds file size, image type and resolution to the
 * inherited timing and result fields.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

public class SyncGenerateInfo extends EventBaseInfo {
    /**
     * Unset values stay at their defaults: 0 for the size and null for both strings.
     */
    private long fileSize;
    private String imageType;
    private String resolution;

    public long getFileSize() {
        return this.fileSize;
    }

    public String getImageType() {
        return this.imageType;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
