/*
 * Adds nothing to BaseTaskResponse; its int constructor stores the code as text, as the base does.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Answer of deleteTask and deleteUploadFile.
 */
public class DeleteTaskResponse extends BaseTaskResponse {
    public DeleteTaskResponse() {
    }

    public DeleteTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
