/*
 * Carries only the task ID and the fixed task type of BaseTaskRequest.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Body of completeUploadFile.
 */
public class TextureUploadRequest extends BaseTaskRequest {
    public TextureUploadRequest(String taskId) {
        super(taskId);
    }
}
