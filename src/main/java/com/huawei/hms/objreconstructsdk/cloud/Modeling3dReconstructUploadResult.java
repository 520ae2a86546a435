/*
 * Immutable outcome of an upload, a task ID and whether the upload completed. Both are fixed by
 * the constructor.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Result of a finished upload.
 */
public class Modeling3dReconstructUploadResult {
    private final String taskId;

    private final boolean complete;

    public Modeling3dReconstructUploadResult(String taskId, boolean complete) {
        this.taskId = taskId;
        this.complete = complete;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isComplete() {
        return complete;
    }
}
