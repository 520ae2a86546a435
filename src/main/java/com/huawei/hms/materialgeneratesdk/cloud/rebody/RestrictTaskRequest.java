/*
 * A restrict-task request that passes only the task id to BaseTaskRequest.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 限制任务请求报文<br>
 * <br>
 */
public class RestrictTaskRequest extends BaseTaskRequest {

    public RestrictTaskRequest(String taskId) {
        super(taskId);
    }
}
