/*
 * Read-only task state. taskStatus defaults to 0, while errorCode, kept as text, and fileFormat
 * stay null until filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import java.util.List;

/**
 * State of a task: its status, the error code of a failed one and the formats its model comes
 * in.
 */
public class ReconstructQueryMeta {
    private int taskStatus;

    private String errorCode;

    private List<String> fileFormat;

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<String> getFileFormat() {
        return fileFormat;
    }
}
