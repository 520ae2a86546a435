/*
 * Answer with only the base code and message. Each constructor forwards to the matching base
 * constructor.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of completeUploadFile.
 */
public class ReconstructUploadResponse extends BaseTaskResponse {
    public ReconstructUploadResponse() {
    }

    public ReconstructUploadResponse(String retCode) {
        super(retCode);
    }

    public ReconstructUploadResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
