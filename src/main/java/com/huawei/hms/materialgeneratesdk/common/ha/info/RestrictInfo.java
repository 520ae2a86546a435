/*
 * Event record that adds an int restriction status to the inherited timing and result fields; the
 * status is 0 until set.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

public class RestrictInfo extends EventBaseInfo {
    private int restrictStatus;

    public int getRestrictStatus() {
        return restrictStatus;
    }

    public void setRestrictStatus(int restrictStatus) {
        this.restrictStatus = restrictStatus;
    }
}
