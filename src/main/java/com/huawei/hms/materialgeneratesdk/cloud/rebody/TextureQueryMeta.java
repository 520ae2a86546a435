/*
 * taskStatus and restrictFlag are boxed, so an absent value reads as null rather than 0 and must
 * be checked before unboxing.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * State of a task: its status (3 when the texture is ready), whether it is restricted, and where
 * its result is (resultUrl is JSON text of a ResultUrl).
 */
public class TextureQueryMeta {
    private Integer taskStatus;

    private Integer restrictFlag;

    private String resultUrl;

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public Integer getRestrictFlag() {
        return restrictFlag;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
