/*
 * A preview-URL request that carries just the task id through BaseTaskRequest.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 预览地址请求报文<br>
 * <br>
 */
public class PreviewUrlRequest extends BaseTaskRequest {

    public PreviewUrlRequest(String taskId) {
        super(taskId);
    }

}
