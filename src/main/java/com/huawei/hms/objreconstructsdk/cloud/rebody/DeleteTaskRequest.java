/*
 * Sends only a task id and adds nothing to BaseTaskRequest.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * 删除单个任务对象
 */
public class DeleteTaskRequest extends BaseTaskRequest {

    public DeleteTaskRequest(String taskId) {
        super(taskId);
    }
}
