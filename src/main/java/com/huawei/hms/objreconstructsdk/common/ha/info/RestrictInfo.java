/*
 * Holder for a restriction event that adds one numeric status to the inherited start time, end
 * time and result detail.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class RestrictInfo extends EventBaseInfo {
    /**
     * Defaults to 0 if never set. No range or meaning is enforced here, so any int is accepted.
     */
    private int restrictStatus;

    public int getRestrictStatus() {
        return restrictStatus;
    }

    public void setRestrictStatus(int restrictStatus) {
        this.restrictStatus = restrictStatus;
    }
}
