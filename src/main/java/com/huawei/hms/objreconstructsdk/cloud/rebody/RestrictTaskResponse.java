/*
 * Answer with only the base code and message. Its constructors forward to the matching base
 * constructor.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of addRestriction and cancelRestriction.
 */
public class RestrictTaskResponse extends BaseTaskResponse {
    public RestrictTaskResponse() {
    }

    public RestrictTaskResponse(String retCode) {
        super(retCode);
    }

    public RestrictTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
