/*
 * Mutable holder for a model download event, recording format, size and texture mode on top of the
 * shared timing and result fields.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class DownloadInfo extends EventBaseInfo {
    private String modelFormat;

    /**
     * A primitive, so the size reads 0 when never set and can't be told apart from an empty model.
     */
    private long modelSize;

    /**
     * Boxed Integer, so it stays null until set. Assigning the getter's result to an int would
     * then throw NullPointerException.
     */
    private Integer textureMode;

    public String getModelFormat() {
        return modelFormat;
    }

    public long getModelSize() {
        return modelSize;
    }

    public Integer getTextureMode() {
        return textureMode;
    }

    public void setModelFormat(String modelFormat) {
        this.modelFormat = modelFormat;
    }

    public void setModelSize(long modelSize) {
        this.modelSize = modelSize;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }
}
