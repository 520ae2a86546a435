/*
 * Plain holder for one row of the block table: its task id, block number, status, uri and block
 * path.
 */
package com.huawei.hms.objreconstructsdk.db;

public class SplitInfoDb {

    private String uri;
    private String taskId;

    /**
     * Stored in the status column; rows with 0 are the ones getUnUploadFiles returns.
     */
    private int status;

    private int blockNo;

    private String splitPath;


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

    public String getUri() {
        return uri;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public void setSplitPath(String splitPath) {
        this.splitPath = splitPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public SplitInfoDb() {

    }

    /**
     * Leaves status at 0, the value getUnUploadFiles selects; together, taskId and blockNo
     * identify the row that updateSplitFile writes.
     */
    public SplitInfoDb(String uri, String taskId, int blockNo, String splitPath) {
        this.uri = uri;
        this.taskId = taskId;
        this.blockNo = blockNo;
        this.splitPath = splitPath;
    }
}
