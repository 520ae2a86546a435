/*
 * Restrict state of one task: its id and a restrict flag. The flag is a boxed Integer, so it can
 * be null. The task utility returns it as an int, where 0 and 1 are the flag values and other
 * values are error codes.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 任务限制信息<br>
 * <br>
 */
public class TaskRestrictInfo {
    /* 任务id */
    private String taskId;

    /* restrict status */
    private Integer restrictFlag;

    /* 构造方法 */
    public TaskRestrictInfo(String taskId, Integer restrictFlag) {
        this.taskId = taskId;
        this.restrictFlag = restrictFlag;
    }

    public Integer getRestrictFlag() {
        return restrictFlag;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setRestrictFlag(Integer restrictFlag) {
        this.restrictFlag = restrictFlag;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
