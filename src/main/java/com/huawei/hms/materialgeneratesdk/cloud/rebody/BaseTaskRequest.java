/*
 * Nothing changes taskId or taskType after construction, so every request built from this class
 * carries task type 1.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Common request body that carries a taskId and a taskType, 1 for a texture task.
 */
public class BaseTaskRequest {
    private String taskId;

    private int taskType = 1;

    public BaseTaskRequest(String taskId) {
        this.taskId = taskId;
    }
}
