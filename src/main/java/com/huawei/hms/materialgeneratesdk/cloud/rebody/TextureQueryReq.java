/*
 * Carries only the task ID and the fixed task type of BaseTaskRequest.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Body of queryTask.
 */
public class TextureQueryReq extends BaseTaskRequest {
    public TextureQueryReq(String taskId) {
        super(taskId);
    }
}
