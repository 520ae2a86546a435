package com.huawei.hms.materialgeneratesdk.db;

/**
 * Split file database class
 */
public class SplitInfoDb {
    /**
     * Texture URI
     */
    private String uri = "";

    /**
     * Task ID
     */
    private String taskId = "";

    /**
     * Split file path
     */
    private String splitPath = "";

    /**
     * Block number
     */
    private int blockNo;

    /**
     * Split file status, 0 is not uploaded
     */
    private int status;

    /**
     * Strings default to empty and ints to 0, so a fresh object is block 0 in the not-uploaded
     * state.
     */
    public int getBlockNo() {
        return blockNo;
    }

    public String getSplitPath() {
        return splitPath;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Get  Texture URI
     * @return texture URI
     */
    public String getUri() {
        return uri;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public void setSplitPath(String splitPath) {
        this.splitPath = splitPath;
    }

    /**
     * 0 means not uploaded. getUnUploadFiles returns only rows with 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
