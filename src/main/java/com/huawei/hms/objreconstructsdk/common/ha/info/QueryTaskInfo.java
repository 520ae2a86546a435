/*
 * Event record that adds a task status to the fields of EventBaseInfo, with a plain getter and
 * setter.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class QueryTaskInfo extends EventBaseInfo {
    /**
     * The task status the query found.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
