/*
 * Request body that adds one task config to the base request. The config can only be set here,
 * never read.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Body of createTask.
 */
public class GetTaskIdRequest extends BaseTaskRequest {
    private Modeling3dTaskConfig config;

    public void setConfig(Modeling3dTaskConfig config) {
        this.config = config;
    }
}
