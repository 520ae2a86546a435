package com.huawei.hms.materialgeneratesdk.db;

/**
 * Upload task information object
 */
public class TaskInfoDb {
    /**
     * Task ID
     */
    private String taskId;

    /**
     * Save the path
     */
    private String path;

    /**
     * Block size of the task upload
     */
    private long blockSize;

    /**
     * Task status
     */
    private int taskStatus;

    /**
     * Get blocksize
     *
     * @return block size
     */
    public long getBlockSize() {
        // Written to the blocksize column; parseFromCursor reads that column back with getInt.
        return blockSize;
    }

    /**
     * Get file path
     *
     * @return file path
     */
    public String getPath() {
        // Null unless set. getValues then leaves the stored filePath unchanged.
        return path;
    }

    /**
     * Get task id
     *
     * @return task id
     */
    public String getTaskId() {
        // Null unless set. It stays null when the stored value is NULL, empty or the text "null".
        // update matches rows on this value.
        return taskId;
    }

    /**
     * Get task status
     *
     * @return status
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Set blocksize
     *
     * @param blockSize block size
     */
    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Set file path
     *
     * @param path file path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Set task id
     *
     * @param taskId task id
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Set task status
     *
     * @param taskStatus task status
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
