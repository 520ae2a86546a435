/*
 * A delete-task request that only passes its task id to BaseTaskRequest.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 删除任务请求报文<br>
 * <br>
 */
public class DeleteTaskRequest extends BaseTaskRequest {

    public DeleteTaskRequest(String taskId) {
        super(taskId);
    }
}
