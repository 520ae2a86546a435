/*
 * Holds the outcome of creating an upload task: the task id and whether the upload finished, as
 * plain mutable fields filled through setters after the empty constructor.
 */
package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * 材质化任务创建结果类<br>
 * <br>
 */
public class Modeling3dTextureUploadResult {
    /* 上传任务id */
    private String taskId;

    /* 是否完成上传 */
    private boolean isComplete;

    /* 构造方法 */
    public Modeling3dTextureUploadResult() {

    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
