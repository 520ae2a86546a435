/*
 * Immutable outcome of one download: its task ID and whether the download completed.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Result of a finished download.
 */
public class Modeling3dReconstructDownloadResult {
    private final String taskId;

    private final boolean complete;

    /**
     * Both values are stored as given, with no checks.
     */
    public Modeling3dReconstructDownloadResult(String taskId, boolean complete) {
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
