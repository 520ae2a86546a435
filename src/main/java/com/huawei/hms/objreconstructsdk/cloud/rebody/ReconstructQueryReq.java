package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Body of queryTaskInfo.
 */
public class ReconstructQueryReq extends BaseTaskRequest {
}
