/*
 * Adds nothing to BaseTaskResponse; both constructors just pass through to it.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Answer of addRestriction and cancelRestriction.
 */
public class RestrictTaskResponse extends BaseTaskResponse {
    public RestrictTaskResponse() {
    }

    public RestrictTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
