/*
 * Sends only the id of the task whose restriction is to be changed.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * 限制指定taskId的模型重建任务
 */
public class RestrictTaskRequest extends BaseTaskRequest {

    public RestrictTaskRequest(String taskId) {
        super(taskId);
    }
}
