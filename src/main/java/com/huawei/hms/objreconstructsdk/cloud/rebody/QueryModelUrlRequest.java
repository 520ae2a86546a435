/*
 * Write-only request body. textureMode is an Integer, so it can be left null, unlike a primitive
 * that would default to 0.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Body of downloadResultFile: the task, and the format and texture mode wanted.
 */
public class QueryModelUrlRequest extends BaseTaskRequest {
    private String fileFormat;

    private Integer textureMode;

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }
}
