/*
 * Answer whose data tells whether a task is restricted. The constructors set only the code and
 * message, so data stays null until filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of queryRestriction.
 */
public class QueryRestrictTaskResponse extends BaseTaskResponse {
    private TaskRestrictInfo data;

    public QueryRestrictTaskResponse() {
    }

    public QueryRestrictTaskResponse(String retCode) {
        super(retCode);
    }

    public QueryRestrictTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public TaskRestrictInfo getData() {
        return data;
    }
}
