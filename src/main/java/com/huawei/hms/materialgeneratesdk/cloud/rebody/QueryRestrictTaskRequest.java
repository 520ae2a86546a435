/*
 * A restrict-status query request carrying only the task id through BaseTaskRequest.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 查询限制任务请求报文<br>
 * <br>
 */
public class QueryRestrictTaskRequest extends BaseTaskRequest {

    public QueryRestrictTaskRequest(String taskId) {
        super(taskId);
    }
}
