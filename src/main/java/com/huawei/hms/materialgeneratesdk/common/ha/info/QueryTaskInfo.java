/*
 * Adds the task status found by a query, which stays 0 until setStatus is called.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

/**
 * Event record of a query, with the task status it found.
 */
public class QueryTaskInfo extends EventBaseInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
