/*
 * Plain holder for one row of the task table: file path, task id, status and block size, keyed by
 * task id in TaskInfoDbUtils.
 */
package com.huawei.hms.objreconstructsdk.db;

public class TaskInfoDb {
    private String path;
    private String taskId;

    /**
     * Written on every insert and update, so an unset value stores 0.
     */
    private int taskStatus;

    private long blockSize;

    public long getBlockSize() {
        return blockSize;
    }
    public String getPath() {
        return path;
    }
    public String getTaskId() {
        return taskId;
    }
    public int getTaskStatus() {
        return taskStatus;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }


}
