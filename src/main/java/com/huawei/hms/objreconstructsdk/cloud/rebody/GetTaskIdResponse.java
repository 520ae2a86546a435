/*
 * Answer whose data holds the new task's ID and block size. None of these constructors sets data,
 * so it stays null until filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of createTask.
 */
public class GetTaskIdResponse extends BaseTaskResponse {
    private GetTaskIdResult data;

    public GetTaskIdResponse() {
    }

    public GetTaskIdResponse(String retCode) {
        super(retCode);
    }

    public GetTaskIdResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public GetTaskIdResult getData() {
        return data;
    }
}
