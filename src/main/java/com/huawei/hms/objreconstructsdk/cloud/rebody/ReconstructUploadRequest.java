package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Body of completeUploadFile.
 */
public class ReconstructUploadRequest extends BaseTaskRequest {
}
