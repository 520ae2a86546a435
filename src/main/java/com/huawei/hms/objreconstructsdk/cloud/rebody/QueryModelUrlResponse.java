/*
 * Answer whose data holds the model's location as JSON text. None of these constructors sets data,
 * so it stays null until filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of downloadResultFile.
 */
public class QueryModelUrlResponse extends BaseTaskResponse {
    private QueryModelUrlMeta data;

    public QueryModelUrlResponse() {
    }

    public QueryModelUrlResponse(String retCode) {
        super(retCode);
    }

    public QueryModelUrlResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public QueryModelUrlMeta getData() {
        return data;
    }
}
