package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * Outcome of one texture download task. The constructor always sets both fields, and the setters
 * let a listener or caller change them afterwards.
 */
public class Modeling3dTextureDownloadResult {
    private boolean isComplete = false;
    private String taskId;

    /**
     * modeling 3d result
     * @param id task id
     * @param complete result
     */
    public Modeling3dTextureDownloadResult(String id, boolean complete) {
        this.taskId = id;
        this.isComplete = complete;
    }

    /**
     * taskId of this result
     * @return task id
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * boolean value of whether it's completed or not
     * @return complete
     */
    public boolean isComplete() {
        return isComplete;
    }

    /**
     * set isComplete call
     * @param isComplete value
     */
    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * set taskId of the result
     * @param taskId id
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
