/*
 * Answer that adds nothing to the base code and message. Each constructor forwards its arguments
 * to the base.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of deleteTask.
 */
public class DeleteTaskResponse extends BaseTaskResponse {
    public DeleteTaskResponse() {
    }

    public DeleteTaskResponse(String retCode) {
        super(retCode);
    }

    public DeleteTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
