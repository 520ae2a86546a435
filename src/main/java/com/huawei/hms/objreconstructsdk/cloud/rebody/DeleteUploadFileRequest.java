/*
 * Sends only a task id and adds no fields of its own.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * 删除云侧的重建单个文件
 */
public class DeleteUploadFileRequest extends BaseTaskRequest {

    public DeleteUploadFileRequest(String taskId) {
        super(taskId);
    }
}
