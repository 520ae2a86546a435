/*
 * Answer whose data holds the task's state. None of these constructors sets data, so it stays null
 * until the answer is filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of queryTaskInfo.
 */
public class ReconstructQueryResp extends BaseTaskResponse {
    private ReconstructQueryMeta data;

    public ReconstructQueryResp() {
    }

    public ReconstructQueryResp(String retCode) {
        super(retCode);
    }

    public ReconstructQueryResp(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public ReconstructQueryMeta getData() {
        return data;
    }
}
