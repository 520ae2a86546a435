/*
 * Answer whose data holds one block's upload target as JSON text. No constructor sets data, so it
 * stays null until filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of getUploadUrl.
 */
public class GetUploadUrlResponse extends BaseTaskResponse {
    private GetUploadUrlMeta data;

    public GetUploadUrlResponse() {
    }

    public GetUploadUrlResponse(String retCode) {
        super(retCode);
    }

    public GetUploadUrlResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public GetUploadUrlMeta getData() {
        return data;
    }
}
