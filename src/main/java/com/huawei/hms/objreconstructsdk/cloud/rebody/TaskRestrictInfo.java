/*
 * Holds a nullable flag. null means the flag was never filled, which is distinct from 0.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Whether a task is restricted: 1 restricted, 0 not.
 */
public class TaskRestrictInfo {
    private Integer restrictFlag;

    public Integer getRestrictFlag() {
        return restrictFlag;
    }
}
