/*
 * Adds nothing to BaseTaskResponse; success is read from its retCode alone.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Answer of completeUploadFile.
 */
public class TextureUploadResponse extends BaseTaskResponse {
    public TextureUploadResponse() {
    }

    public TextureUploadResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
