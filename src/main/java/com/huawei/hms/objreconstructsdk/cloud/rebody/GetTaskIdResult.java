/*
 * Holds the task ID and block size read from an answer. There are no setters, so blockSize stays 0
 * and taskId null until filled.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * The new task: its ID (digits) and the block size, in bytes, that its upload is split into.
 */
public class GetTaskIdResult {
    private String taskId;

    private long blockSize;

    public String getTaskId() {
        return taskId;
    }

    public long getBlockSize() {
        return blockSize;
    }
}
