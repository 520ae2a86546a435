/*
 * Result data returned with a new task id: the id itself and a block size. The block size is a
 * primitive long, so it reads 0 until it is set.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 2D物品返回taskID结果信息<br/>
 * <br/>
 */
public class GetTaskIdResult {

    /**
     * 分块大小
     */
    private long blockSize;

    /**
     * 任务id
     */
    private String taskId;

    public long getBlockSize() {
        return blockSize;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
