/*
 * Answer that carries only the base code and message. Each constructor forwards to the matching
 * base constructor.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of transformFormat.
 */
public class ConvertTaskResponse extends BaseTaskResponse {
    public ConvertTaskResponse() {
    }

    public ConvertTaskResponse(String retCode) {
        super(retCode);
    }

    public ConvertTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
