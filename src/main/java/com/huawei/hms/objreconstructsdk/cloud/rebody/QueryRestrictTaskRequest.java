/*
 * Sends only the id of the task whose restriction state is being queried.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * 查询是否限制指定taskId的模型重建任务
 */
public class QueryRestrictTaskRequest extends BaseTaskRequest {

    public QueryRestrictTaskRequest(String taskId) {
        super(taskId);
    }
}
